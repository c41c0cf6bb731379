/*
 * Stores events as JSON rows in one SQLite table, keyed by each event's ffe() value. The helper's
 * onCreate and onUpgrade do nothing, so the table exists only after createTable has run once, and
 * loading, saving, deleting and exists all depend on that. Saving is an upsert: exists queries the
 * key, then saveEvents either updates the JSON column or inserts a new row. Database errors are
 * caught inside each method and logged or printed rather than thrown.
 */
package to.jp.df.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.push.model.LamechEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件存储类，提供存储，读取，删除，获取事件等方法
 *
 */
class EventDatabase extends SQLiteOpenHelper {

    private final static String createTableSql = StringDecoder.decode("");
    private final static String tableName = StringDecoder.decode("");

    private boolean tableCreated;
    private static final String logTag = EventDatabase.class.getSimpleName();

    /**
     * PushDispatcher2 must already hold a context when getInstance is first called, because the
     * holder builds the instance at that moment.
     */
    private EventDatabase() {
        super(PushDispatcher2.getInstance().getContext(), StringDecoder.decode(""), null, 1);
    }

    static EventDatabase getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM initialises INSTANCE on first access through getInstance, which gives one lazily
     * built helper without explicit locking.
     */
    static class InstanceHolder {
        private static final EventDatabase INSTANCE = new EventDatabase();
    }

    /**
     * Left empty; the schema is created by createTable instead, which callers must run before
     * reading or writing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) { }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    void createTable() {
        TLog.ffe(logTag, StringDecoder.decode(""));
        // Fast path without the lock; the second check inside the synchronized block stops two
        // threads from both running the create statement.
        if (tableCreated) {
            return;
        }
        synchronized (EventDatabase.class) {
            if (tableCreated) {
                return;
            }
            String sql = StringDecoder.decode("");
            TLog.ffe(logTag, StringDecoder.decode("") + sql);
            try {
                final SQLiteDatabase database = getWritableDatabase();
                database.execSQL(sql);
                // Set only after execSQL succeeds, so a failed attempt leaves the flag false and
                // the next call tries again.
                tableCreated = true;
            } catch (Exception e) {
                TLog.ffe(logTag, StringDecoder.decode("") + e.getMessage());
            }
        }
    }

    List<LamechEvent> loadEvents() {
        final List<LamechEvent> events = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Reads every row with no filter or ordering, and column index 1 is taken as the
            // stored JSON.
            cursor = getReadableDatabase().query(tableName, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                final String jsonStr = cursor.getString(1);
                if (jsonStr == null) {
                    continue;
                }
                // Rows with missing JSON or JSON that parses to null are skipped; any exception
                // ends the loop and returns the events read so far, never null.
                final LamechEvent event = new Gson().fromJson(jsonStr, LamechEvent.class);
                if (event != null) {
                    events.add(event);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return events;
    }

    void saveEvents(LamechEvent[] events) {
        TLog.ffe(logTag, StringDecoder.decode(""));
        for (LamechEvent event : events) {
            // Events without a key cannot be matched for update or delete later, so they are not
            // stored.
            if (event == null || event.ffe() == null || event.ffe().length() == 0) {
                continue;
            }
            String json = new Gson().toJson(event);
            try {
                // An existing key updates only the JSON column, while a new key inserts both key
                // and JSON. A failure on one event is logged and the loop goes on to the next.
                if (exists(event.ffe())) {
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(""), json);
                    getWritableDatabase()
                            .update(tableName, values, StringDecoder.decode(""), new String[]{
                                    event.ffe()});
                } else {
                    TLog.ffe(logTag, StringDecoder.decode("") + json);
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(""), event.ffe());
                    values.put(StringDecoder.decode(""), json);
                    // insert a row, returns the row id
                    getWritableDatabase().insert(tableName, StringDecoder.decode(""), values);
                }
            } catch (Throwable throwable) {
                TLog.ffe(logTag, StringDecoder.decode("") + throwable.toString());
            }
        }
    }

    void deleteEvent(String uid) {
        if (uid == null || uid.length() == 0) {
            return;
        }
        try {
            TLog.ffe(logTag, StringDecoder.decode("") + uid);
            getWritableDatabase()
                    .delete(tableName, StringDecoder.decode(""), new String[]{uid});
        } catch (Exception e) {
            TLog.ffe(logTag, StringDecoder.decode("") + e.getMessage());
        }
    }
    /***
     * Check if the event exists in the database according to uid
     * @param uid unique id for a event
     * @return true or false
     */
    private boolean exists(String uid) {
        Cursor cursor = null;
        try {
            cursor = getWritableDatabase()
                    .query(tableName, null, StringDecoder.decode(""), new String[]{uid}, null, null,
                            null);
            if (!cursor.moveToFirst()) {
                TLog.ffe(logTag, StringDecoder.decode("") + uid);
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a query exception, which therefore counts as not present and sends
        // saveEvents to the insert branch.
        return false;
    }
}
