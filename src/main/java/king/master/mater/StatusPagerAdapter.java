/*
 * Shows one status text per ViewPager page, inflating pager_single_view for each position and
 * removing it when the pager destroys that page. The page count is the size of statuses, and the
 * inflated view itself is the page key that isViewFromObject compares.
 */
package king.master.mater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import king.master.hindibadboy.R;

public class StatusPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private Context context;
    List<ListItem> statuses;
    /**
     * Points at the text view of the page inflated last; each instantiateItem overwrites it.
     */
    TextView pageText;
    LayoutInflater inflater;

    public StatusPagerAdapter(Context context, List<ListItem> statuses) {
        this.context = context;
        this.statuses = statuses;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The root of pager_single_view must be a LinearLayout, or this cast and the one in isViewFromObject
        // throw ClassCastException.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.pager_single_view, container, false);

        pageText = view.findViewById(R.id.tvJox);

        // An index outside statuses is caught: a toast appears and the page is still added with
        // its layout's default text.
        try {
            ListItem status = this.statuses.get(position);
            pageText.setText(status.getText());
        } catch (IndexOutOfBoundsException ignored) {
            Toast.makeText(context, "Something wrong..", Toast.LENGTH_SHORT).show();
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (LinearLayout) object;
    }
}
