/*
 * getDrawable never returns; each call throws a NullPointerException through throw null.
 */
package king.master.mater;

import android.graphics.drawable.ColorDrawable;

public class ColorHolder {

    public ColorDrawable getDrawable() {
        throw null;
    }

}
