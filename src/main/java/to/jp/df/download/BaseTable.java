/*
 * Base for SQLite tables that run table-definition SQL built from a subclass's column map and
 * insert rows from a subclass's ContentValues conversion. Subclasses pass the table name to the
 * constructor and supply columns and toValues, and createTable must run before insert can succeed.
 */
package to.jp.df.download;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public abstract class BaseTable<T> {
    protected final String createPrefix = StringDecoder.decode("");
    protected final String tableName;

    protected BaseTable(String name) {
        this.tableName = name;
    }

    public void createTable(SQLiteDatabase db) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(""));
            sb.append(tableName);
            sb.append(StringDecoder.decode(""));
            HashMap<String, String> map = columns();
            if (map != null) {
                // HashMap iteration order is unspecified, so the columns appear in no fixed order
                // in the SQL.
                for (String key : map.keySet()) {
                    sb.append(key);
                    sb.append(" ");
                    sb.append(map.get(key));
                    sb.append(StringDecoder.decode(""));
                }
                // Removes the last character, the one appended after the final column type, before
                // the closing text; an empty map would remove the prefix's last character instead.
                sb.delete(sb.length() - 1, sb.length());
                sb.append(StringDecoder.decode(""));
                String sql = sb.toString();
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insert(SQLiteDatabase db, T t) {
        if (db == null || t == null) {
            return;
        }
        try {
            ContentValues values = toValues(t);
            db.insert(tableName, null, values);
        } catch (Exception e) {
            ErrorLogger.warn(e);
        }
    }

    protected abstract ContentValues toValues(T t);

    protected abstract HashMap<String, String> columns();
}
