/*
 * Keeps a per-user record of which messages were read, along with each message's expiry value, in
 * the local SQLite table readInformation. The constructor opens a writable database at schema
 * version 2 and holds it for every later call. On first open, onCreate builds the table; when an
 * older version is opened, onUpgrade drops the table and recreates it, which discards all stored
 * rows. insertRecord adds a row only when the user and message pair is new, queryByUser returns
 * one user's rows keyed by id, and deleteExpired removes rows whose expiry text matches.
 */
package cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvolin.utils.Debug;

import java.util.HashMap;
import java.util.Map;

public class ReadInfoCache extends SQLiteOpenHelper
{
    private SQLiteDatabase database;

    public ReadInfoCache(Context context)
    {
        super(context, "ReadInformationCacheDB.db", null, 2);
        this.openDatabase();
    }

    public void openDatabase() {
        this.database = this.getWritableDatabase();
    }

    public void deleteExpired(String expired){
        try {
            // The match is exact text equality on msg_expire_at, not an ordering comparison, so
            // only rows stored with this very string are removed; failures are logged and
            // swallowed.
            database.delete("readInformation", "msg_expire_at=?", new String[]{expired});
        } catch (Exception e) {
            Debug.w("ReadInformationCache", "insert  Failed.");
            Debug.w(e);
        }
    }

    public void insertRecord(String user_id, String msg_id, String msg_expire_at){
        try {
            // The lookup is what keeps each user and message pair unique, since the table has no
            // unique constraint; the check and the insert are two separate statements.
            Cursor cursor = database.rawQuery("select * from readInformation where  user_id  = ? and msg_id = ?", new String[]{user_id, msg_id});
            try {
            if(cursor.getCount() <= 0){
                // A null id lets AUTOINCREMENT assign it; the remaining values bind in column
                // order user_id, msg_id, msg_expire_at.
                this.database.execSQL("INSERT INTO readInformation VALUES(null, ?, ?,?)", new Object[]{user_id, msg_id, msg_expire_at});
            }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            Debug.w("ReadInformationCache", "insert  Failed.");
            Debug.w(e);
        }
    }

    public Map<String, Object> queryByUser(String user_id){
        Map<String, Object> maps = new HashMap<String, Object>();
        try {
            Cursor mCursor = this.database.rawQuery("select * from readInformation where  user_id  = ?", new String[]{user_id});
            try {
            Debug.e( "js readInformation", "getCount="+mCursor.getCount());
            while (mCursor.moveToNext()){
                int id = mCursor.getInt(mCursor.getColumnIndex("id"));
                String userId = mCursor.getString(mCursor.getColumnIndex("user_id"));
                String msg_id = mCursor.getString( mCursor.getColumnIndex("msg_id"));
                String msg_expire_at = mCursor.getString(mCursor.getColumnIndex("msg_expire_at"));
                ReadInfo ri = new ReadInfo(id,userId,msg_id,msg_expire_at);
                // Keys are the row id as a string, so id 7 becomes "7" and two rows never share a
                // key; an empty map means the user has no rows, while null means the query threw.
                maps.put("" + id,ri);
            }
            } finally {
                mCursor.close();
            }
        } catch (Exception e) {
            Debug.w("ReadInformationCache", "insert  Failed.");
            Debug.w(e);
            return null;
        }

        return maps;
    }

    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE IF NOT EXISTS readInformation(id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT NOT NULL, msg_id TEXT NOT NULL, msg_expire_at TEXT NOT NULL)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Debug.d("ReadInformationCache", "DataBase onUpgrade : from  " + oldVersion + " to " + newVersion);
        db.execSQL("DROP TABLE readInformation");
        db.execSQL("CREATE TABLE IF NOT EXISTS readInformation(id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT NOT NULL, msg_id TEXT NOT NULL, msg_expire_at TEXT NOT NULL)");
    }

}
