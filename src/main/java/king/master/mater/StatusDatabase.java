/*
 * Reads status rows for one category from the bundled hindi_status table through a lazily created
 * singleton. open must run before either query, because database stays null until then. The two
 * readers differ only in whether column 0 becomes the item id.
 */
package king.master.mater;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class StatusDatabase {
    /**
     * Created with the first Context passed to getInstance; later calls return it and ignore their
     * argument.
     */
    private static StatusDatabase instance;
    private SQLiteDatabase database;
    private SQLiteOpenHelper dbHelper;

    private StatusDatabase(Context context) {
        this.dbHelper = new StatusDbHelper(context);
    }

    public static StatusDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new StatusDatabase(context);
        }
        return instance;
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }

    public List<ListItem> getStatusTexts(int statusId) {
        List<ListItem> texts = new ArrayList<ListItem>();

        // cat_id is compared with LIKE against the numeric id; an empty result leaves the cursor
        // after-last, so the loop is skipped and an empty list is returned.
        Cursor cursor = database.rawQuery("SELECT * FROM hindi_status WHERE cat_id LIKE " + statusId, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Every item gets id 0; only column 1 becomes its text.
            ListItem text = new ListItem(0, "");
            text.setText(cursor.getString(1));
            texts.add(text);

            cursor.moveToNext();
        }
        cursor.close();

        return texts;
    }

    public List<ListItem> getStatuses(int statusId) {
        List<ListItem> statuses = new ArrayList<ListItem>();

        Cursor cursor = database.rawQuery("SELECT * FROM hindi_status WHERE cat_id LIKE " + statusId, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ListItem status = new ListItem(cursor.getInt(0), cursor.getString(1));
            statuses.add(status);

            cursor.moveToNext();
        }
        cursor.close();

        return statuses;
    }

    public void open() {
        this.database = dbHelper.getWritableDatabase();
    }
}
