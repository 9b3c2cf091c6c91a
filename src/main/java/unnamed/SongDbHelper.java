/*
 * Creates the SQLite file songs.db with one songs table. Its integer id is the primary key, and
 * its other four columns hold text.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the "songs" table. The column order matches SongDao.columns.
 */
public class SongDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "songs.db";
    private static final int DATABASE_VERSION = 1;

    public SongDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE songs ("
                + "id INTEGER PRIMARY KEY, "
                + "name TEXT, "
                + "category TEXT, "
                + "favourite TEXT, "
                + "showName TEXT)");
    }

    /**
     * onUpgrade runs only when DATABASE_VERSION is higher than the version stored on the device,
     * so at 1 it never runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only one.
    }
}
