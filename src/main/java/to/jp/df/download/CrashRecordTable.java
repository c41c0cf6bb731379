/*
 * Table of crash records keyed by name, storing a name and timestamp from each LogEvent. insert
 * adds a row only when no row with that name exists yet, then executes a further statement that
 * names the table twice and contains the literal 500.
 */
package to.jp.df.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.HashMap;

public class CrashRecordTable extends BaseTable<LogEvent> {
    public CrashRecordTable() {
        super(StringDecoder.decode(""));
    }

    /**
     * Counts rows matching the decoder-built selection, with name as its one argument; a query
     * error is logged and counts as no record, so insert goes ahead.
     */
    public boolean hasRecord(SQLiteDatabase db, String name) {
        if (db == null || TextUtils.isEmpty(name)) {
            return false;
        }
        int count = 0;
        try {
            Cursor cursor = db.query(tableName, null,
                    StringDecoder.decode(""), new String[]{name}, null, null, null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            ErrorLogger.warn(e);
        }
        return count > 0;
    }

    @Override
    public void insert(SQLiteDatabase db, LogEvent logEvent) {
        // A null db passes this check because hasRecord returns false for it; super.insert then
        // returns at once, and the execSQL below throws a NullPointerException that the catch
        // logs.
        if (logEvent == null || hasRecord(db, logEvent.name)) {
            return;
        }
        // The extra statement runs after each new row, even when super.insert failed, since that
        // failure is only logged.
        super.insert(db, logEvent);
        try {
            StringBuilder sql = new StringBuilder();
            sql.append(StringDecoder.decode(""));
            sql.append(tableName);
            sql.append(StringDecoder.decode(""));
            sql.append(StringDecoder.decode(""));
            sql.append(StringDecoder.decode(""));
            sql.append(StringDecoder.decode(""));
            sql.append(StringDecoder.decode(""));
            sql.append(tableName);
            sql.append(StringDecoder.decode(""));
            sql.append(StringDecoder.decode(""));
            sql.append(StringDecoder.decode(""));
            sql.append("500");
            sql.append(StringDecoder.decode(""));
            db.execSQL(sql.toString());
        } catch (Exception e) {
            ErrorLogger.warn(e);
        }
    }

    @Override
    protected HashMap<String, String> columns() {
        // Four column name and type pairs, all from the decoder; toValues fills two of them.
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        return map;
    }

    @Override
    protected ContentValues toValues(LogEvent logEvent) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), logEvent.name);
        values.put(StringDecoder.decode(""), logEvent.timestamp);
        return values;
    }
}
