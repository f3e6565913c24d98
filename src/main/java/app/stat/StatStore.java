package app.stat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * StatService's stats in the SQLite database galvolin_stat.db, so the last one written survives
 * the process.
 */
public class StatStore extends SQLiteOpenHelper {
    private static final String TABLE = "stat";

    public StatStore(Context context) {
        super(context, "galvolin_stat.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, timestamp INTEGER, detail TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void write(StatEvent event) {
        ContentValues values = new ContentValues();
        values.put("type", event.getType());
        values.put("timestamp", event.getTimestamp());
        values.put("detail", event.getDetail());
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * The most recently written stat, or null when the store is empty.
     */
    public StatEvent readLast() {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"type", "timestamp", "detail"},
                null, null, null, null, "id DESC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            StatEvent event = new StatEvent(cursor.getString(0), cursor.getLong(1));
            JSONObject detail = new JSONObject(cursor.getString(2));
            Iterator<String> keys = detail.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                event.put(key, detail.getString(key));
            }
            return event;
        } catch (JSONException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    public void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
