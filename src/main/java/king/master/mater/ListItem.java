/*
 * Plain holder for one row's text and position; ItemAdapter reads the text to pick the row type
 * and passes the position onward.
 */
package king.master.mater;

public class ListItem {

    private String text;
    int position;
    public ListItem() {
    }

    public ListItem(int position, String text) {
        this.position = position;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }
    public void setText(String text) {
        this.text = text;
    }
}
