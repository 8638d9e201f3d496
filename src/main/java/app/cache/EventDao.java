/*
 * Performs every read and write on the event table for EventCacheManager. Each public data method
 * is synchronized on the one shared instance. Each opens the database, runs one statement and
 * closes the database before returning, so no connection is held between calls. Reads return rows
 * oldest first by id, and deleteEvents later removes rows by those same ids.
 */
package app.cache;

import static app.cache.EventDbHelper.COLUMN_DATA;
import static app.cache.EventDbHelper.COLUMN_ID;
import static app.cache.EventDbHelper.COLUMN_TIMESTAMP;
import static app.cache.EventDbHelper.TABLE_NAME;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import sdk.event.model.EventDataEntity;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class EventDao {

    /**
     * Shared instance created lazily by getInstance. The Context from the first call is the one
     * kept.
     */
    public static EventDao instance;
    public EventDbHelper dbHelper;

    public EventDao(Context context) {
        this.dbHelper = new EventDbHelper(context);
    }

    public static EventDao getInstance(Context context) {
        if (instance == null) {
            instance = new EventDao(context);
        }
        return instance;
    }

    public synchronized long getCount() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        String sql = String.format("SELECT count(*) FROM %s", TABLE_NAME);
        Cursor cursor = database.rawQuery(sql, null);

        // Stays 0 if rawQuery gives no cursor.
        long count = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getLong(0);
            cursor.close();
        }
        database.close();
        return count;
    }

    public synchronized long insert(EventDataEntity event) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA, event.getData());
        // The timestamp is the time of insertion in milliseconds, not a time carried by the event.
        values.put(COLUMN_TIMESTAMP, System.currentTimeMillis());
        // SQLiteDatabase.insert returns the new row id, or -1 on error.
        long id = database.insert(TABLE_NAME, null, values);
        Logger.e("EventDataDao", "insert db ===" + id);
        database.close();
        return id;
    }

    public synchronized List<EventDataEntity> queryOldest(int limit) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // limit is formatted in with %d, so only an int can reach the SQL. For example, limit 30
        // gives LIMIT 30 over the lowest ids.
        String sql = String.format("SELECT * FROM %s ORDER BY %s ASC LIMIT %d",
                TABLE_NAME, COLUMN_ID, limit);
        Cursor cursor = database.rawQuery(sql, null);
        List<EventDataEntity> events = cursorToEvents(cursor);
        database.close();
        return events;
    }

    /**
     * Reads columns by name, so the column order of SELECT * does not matter. Closes the cursor
     * when done and returns an empty list for a null cursor.
     */
    public final List<EventDataEntity> cursorToEvents(Cursor cursor) {
        List<EventDataEntity> events = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String data = cursor.getString(cursor.getColumnIndex(COLUMN_DATA));
                long time = cursor.getLong(cursor.getColumnIndex(COLUMN_TIMESTAMP));
                events.add(new EventDataEntity(id, data, time));
            }
            cursor.close();
        }
        return events;
    }

    public synchronized boolean deleteEvents(List<EventDataEntity> items) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        long startTime = System.currentTimeMillis();
        String sql = String.format("DELETE FROM %s WHERE %s = ? ", TABLE_NAME, COLUMN_ID);
        int count = 0;
        // All deletes run in one transaction. Each id is bound into the same compiled statement
        // and its row count is added up. If any delete throws, endTransaction runs without
        // setTransactionSuccessful and rolls every delete back.
        database.beginTransaction();
        SQLiteStatement statement = database.compileStatement(sql);
        try {
            for (EventDataEntity item : items) {
                statement.bindLong(1, item.getId());
                count += statement.executeUpdateDelete();
            }
            database.setTransactionSuccessful();
        } finally {
            statement.close();
            database.endTransaction();
        }
        Logger.d("批量删除数据,执行了" + (System.currentTimeMillis() - startTime) + "ms,删除-" + count);
        database.close();
        // False when nothing was deleted, for example an empty list or ids that are already gone.
        return count > 0;
    }

    public synchronized List<EventDataEntity> queryAll() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Same ordering as queryOldest, with no limit.
        String sql = String.format("SELECT * FROM %s ORDER BY %s ASC", TABLE_NAME, COLUMN_ID);
        Cursor cursor = database.rawQuery(sql, null);
        List<EventDataEntity> events = cursorToEvents(cursor);
        database.close();
        return events;
    }
}
