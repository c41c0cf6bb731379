/*
 * Holds a category, action, level, status and success rate, and moves them between a database
 * cursor, ContentValues and JSON alongside the timestamp, session, source and key fields it
 * inherits. readCursor reads ten columns by position in the same order that writeValues and
 * writeJson write them, and readJson reads back what writeJson produced. buildJson emits only the
 * five fields declared here and leaves out the inherited ones and timestamp3. The public
 * constructor snapshots AppLog.getSuccRate() and DayCounter.currentDay() when the record is
 * created, not when it is stored.
 */
package to.jp.df.download;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.bytedance.embedapplog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionRecord extends DataRecord {
    /**
     * Leaves every field at its default so that readCursor or readJson can fill the instance
     * afterwards.
     */
    ActionRecord() {}
    public ActionRecord(String category, String action, int level) {
        // Every record built through this constructor starts with status 1, and readCursor or
        // readJson later overwrite it with the stored value.
        status = 1;
        successRate = AppLog.getSuccRate();
        this.category = category;
        this.action = action;
        this.level = level;
        timestamp3 = DayCounter.currentDay();
    }

    /**
     * Decoded once when the class loads and returned by getTypeName, so all instances share one
     * value.
     */
    static String typeName = StringDecoder.decode("");
    private String category;
    private int status;
    public int successRate;
    private String action;
    private int level;
    private long timestamp3;

    @Override
    protected String[] columnNames() {
        // A new array is built on each call, so a caller that edits the result cannot change what
        // other callers get.
        return new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("") };
    }

    @Override
    @NonNull
    public DataRecord readCursor(@NonNull Cursor cursor) {
        // Columns are read by index, so the projection behind this cursor must list them in
        // exactly this order, 0 to 9; reordering either side silently swaps values of the same
        // type.
        timestamp = cursor.getLong(0);
        sessionId = cursor.getLong(1);
        source = cursor.getString(2);
        key = cursor.getString(3);
        category = cursor.getString(4);
        status = cursor.getInt(5);
        successRate = cursor.getInt(6);
        action = cursor.getString(7);
        level = cursor.getInt(8);
        timestamp3 = cursor.getLong(9);
        return this;
    }

    @Override
    protected void writeValues(@NonNull ContentValues values) {
        // Keys are written in the same field order that readCursor reads, ending with timestamp3
        // as the tenth value.
        values.put(StringDecoder.decode(""), timestamp);
        values.put(StringDecoder.decode(""), sessionId);
        values.put(StringDecoder.decode(""), source);
        values.put(StringDecoder.decode(""), key);
        values.put(StringDecoder.decode(""), category);
        values.put(StringDecoder.decode(""), status);
        values.put(StringDecoder.decode(""), successRate);
        values.put(StringDecoder.decode(""), action);
        values.put(StringDecoder.decode(""), level);
        values.put(StringDecoder.decode(""), timestamp3);
    }

    @Override protected void writeJson(@NonNull JSONObject json) throws JSONException {
        json.put(StringDecoder.decode(""), timestamp);
        json.put(StringDecoder.decode(""), sessionId);
        json.put(StringDecoder.decode(""), source);
        json.put(StringDecoder.decode(""), key);
        json.put(StringDecoder.decode(""), category);
        json.put(StringDecoder.decode(""), status);
        json.put(StringDecoder.decode(""), successRate);
        json.put(StringDecoder.decode(""), action);
        json.put(StringDecoder.decode(""), level);
        json.put(StringDecoder.decode(""), timestamp3);
    }

    /**
     * Unlike writeJson, only the five record-specific fields go into this object, so it cannot be
     * fed back to readJson to restore the timestamps, session or key.
     */
    @Override protected JSONObject buildJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(StringDecoder.decode(""), category);
        json.put(StringDecoder.decode(""), status);
        json.put(StringDecoder.decode(""), successRate);
        json.put(StringDecoder.decode(""), action);
        json.put(StringDecoder.decode(""), level);
        return json;
    }

    @Override
    protected DataRecord readJson(@NonNull JSONObject jsonObject) {
        // Each missing key falls back to 0 or null, so a partial object gives a record with
        // defaults instead of throwing; because JSONObject.put drops a key whose value is null, a
        // null string written by writeJson comes back as null here.
        timestamp = jsonObject.optLong(StringDecoder.decode(""), 0);
        sessionId = jsonObject.optLong(StringDecoder.decode(""), 0);
        source = jsonObject.optString(StringDecoder.decode(""), null);
        key = jsonObject.optString(StringDecoder.decode(""), null);
        category = jsonObject.optString(StringDecoder.decode(""), null);
        status = jsonObject.optInt(StringDecoder.decode(""), 0);
        successRate = jsonObject.optInt(StringDecoder.decode(""), 0);
        action = jsonObject.optString(StringDecoder.decode(""), null);
        level = jsonObject.optInt(StringDecoder.decode(""), 0);
        timestamp3 = jsonObject.optLong(StringDecoder.decode(""), 0);
        return this;
    }

    @Override @NonNull String getTypeName() {
        return typeName;
    }
}
