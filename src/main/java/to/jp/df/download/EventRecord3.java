/*
 * Holds one record (timestamp, session id, source, name, state, value, data) and converts it
 * between a database cursor, ContentValues and JSON, filling fields inherited from DataRecord.
 * readCursor and writeValues move the same seven fields in the same order. writeJson and readJson
 * exchange only five of them, so eventName and state travel through the database alone. buildJson
 * makes a separate output object that adds timeText and the sent flag and drops empty optional
 * parts.
 */
package to.jp.df.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件数据的封装，可以和数据库及JSON互相转换
 */
public class EventRecord3 extends DataRecord {

    public String eventName;

    /**
     * Read only by buildJson here, which adds it to the output only when true.
     */
    boolean sent;
    /**
     * 数据库中的状态
     */
    public int state;

    /**
     * 如果多个线程，有一个线程调用修改了值，其他的线程能感知修改了的
     */
    volatile boolean dirty;


    @Override
    @NonNull
    String getTypeName() {
        return StringDecoder.decode("");
    }

    /**
     * Builds a new array of fourteen names on every call; readCursor below does not use these
     * names and reads by position instead.
     */
    @Override
    protected String[] columnNames() {
        return new String[]{
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        };
    }

    @NonNull
    @Override
    public DataRecord readCursor(@NonNull Cursor c) {
        // Reads by index, so the cursor's projection must list timestamp, session id, source,
        // name, state, value and data at positions 0 to 6; any other order silently fills the
        // wrong fields.
        timestamp = c.getLong(0);
        sessionId = c.getLong(1);
        source = c.getString(2);
        eventName = c.getString(3);
        state = c.getInt(4);
        value = c.getString(5);
        data = c.getString(6);
        return this;
    }

    @Override
    protected void writeValues(@NonNull ContentValues values) {
        // Writes the same seven fields that readCursor reads, so both must change together when a
        // column is added.
        values.put(StringDecoder.decode(""), timestamp);
        values.put(StringDecoder.decode(""), sessionId);
        values.put(StringDecoder.decode(""), source);
        values.put(StringDecoder.decode(""), eventName);
        values.put(StringDecoder.decode(""), state);
        values.put(StringDecoder.decode(""), value);
        values.put(StringDecoder.decode(""), data);
    }

    @Override
    protected void writeJson(@NonNull JSONObject json) throws JSONException {
        // Unlike writeValues, eventName and state are left out, so a record rebuilt by readJson
        // has neither.
        json.put(StringDecoder.decode(""), timestamp);
        json.put(StringDecoder.decode(""), sessionId);
        json.put(StringDecoder.decode(""), source);
        json.put(StringDecoder.decode(""), value);
        json.put(StringDecoder.decode(""), data);
    }

    @Override
    protected JSONObject buildJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(StringDecoder.decode(""), timestamp);
        json.put(StringDecoder.decode(""), sessionId);
        json.put(StringDecoder.decode(""), source);
        // A false flag is absent from the output rather than written as false.
        if (sent) {
            json.put(StringDecoder.decode(""), sent);
        }
        // timeText is put unconditionally; when it is null, JSONObject.put removes the key instead
        // of storing null.
        json.put(StringDecoder.decode(""), timeText);
        // Null or empty value and data are omitted entirely, not written as empty strings.
        if (!TextUtils.isEmpty(value)) {
            json.put(StringDecoder.decode(""), value);
        }
        if (!TextUtils.isEmpty(data)) {
            json.put(StringDecoder.decode(""), data);
        }
        return json;
    }

    @Override
    protected DataRecord readJson(@NonNull JSONObject data) {
        // Missing keys give 0 for the two longs and null for the strings; the parameter named data
        // shadows the field, hence this.data below.
        timestamp = data.optLong(StringDecoder.decode(""), 0);
        sessionId = data.optLong(StringDecoder.decode(""), 0);
        source = data.optString(StringDecoder.decode(""), null);
        value = data.optString(StringDecoder.decode(""), null);
        this.data = data.optString(StringDecoder.decode(""), null);
        return this;
    }


}
