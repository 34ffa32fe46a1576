/*
 * Opens the asset-bundled hindi_status.db at version 1 through SQLiteAssetHelper.
 */
package king.master.mater;

import android.content.Context;

public class StatusDbHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {
    public StatusDbHelper(Context context) {
        super(context, "hindi_status.db", null, 1);
    }
}
