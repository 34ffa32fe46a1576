/*
 * Keeps a set of saved texts in one SQLite table where text is UNIQUE, so each text is stored at
 * most once and the autoincrement id gives the save order. Readers call getFavorites or
 * isFavorite, writers addFavorite or removeFavorite, and each call opens the database through the
 * helper when needed.
 */
package king.master.mater;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourites store, a database of its own (favorites.db) with one row per saved status text.
 */
public class FavoriteDb extends SQLiteOpenHelper {

    public FavoriteDb(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on text is what makes a second insert of the same text fail in
        // addFavorite.
        db.execSQL("CREATE TABLE favorites (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Column 0 is the id and column 1 the text, in the order they were saved.
     */
    public Cursor getFavorites() {
        // The caller owns the returned cursor and must close it.
        return getReadableDatabase().rawQuery("SELECT id, text FROM favorites ORDER BY id", null);
    }

    public boolean isFavorite(String text) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM favorites WHERE text = ?", new String[]{text});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /**
     * Returns true when the text was stored.
     */
    public boolean addFavorite(String text) {
        ContentValues values = new ContentValues();
        values.put("text", text);
        // insert returns -1 when it fails, including on the UNIQUE conflict, so saving an already
        // saved text gives false.
        return getWritableDatabase().insert("favorites", null, values) != -1;
    }

    public void removeFavorite(String text) {
        // Deletes the rows matching the text, at most one because of UNIQUE; a text that was never
        // saved deletes nothing.
        getWritableDatabase().delete("favorites", "text = ?", new String[]{text});
    }
}
