/*
 * Opens the event database and defines its single table, which holds an auto-increment id, the
 * event text and an insert time in milliseconds. EventDao builds all its SQL from the
 * package-private table and column constants here.
 */
package app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.Logger;

public class EventDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "MetaRealNameSdk.db";
    private static final int DB_VERSION = 1;

    static final String TABLE_NAME = "t_events";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_DATA = "data";
    static final String COLUMN_TIMESTAMP = "timestamp";

    /**
     * AUTOINCREMENT keeps ids rising and never reused, so ordering by id gives insertion order.
     */
    public static final String CREATE_TABLE_SQL = String.format(
            "CREATE TABLE %s(" +
                    "%s INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "%s TEXT NOT NULL," +
                    "%s INTEGER NOT NULL)",
            TABLE_NAME, COLUMN_ID, COLUMN_DATA, COLUMN_TIMESTAMP);

    public static final String DROP_TABLE_SQL = String.format(
            "DROP TABLE IF EXISTS %s", TABLE_NAME);

    public EventDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d("RealNameSdkDbHelper", "onCreate table =>" + CREATE_TABLE_SQL);
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d("RealNameSdkDbHelper", "onUpgrade table =>" + CREATE_TABLE_SQL);
        // Any version change drops the table and recreates it, discarding every cached event.
        // Raising DB_VERSION therefore clears the cache.
        db.execSQL(DROP_TABLE_SQL);
        db.execSQL(CREATE_TABLE_SQL);
    }
}
