/*
 * Holds a named event with a category, value, its own timestamp and duration, and an optional
 * extra JSON string, on top of the fields inherited from DataRecord. It moves these values between
 * three forms: a database row (writeValues and readCursor), a stored JSON object (writeJson and
 * readJson), and an outgoing JSON built by buildJson. The row and stored-JSON forms carry the same
 * twelve values in the same order. The outgoing form merges them into the extra JSON.
 */
package to.jp.df.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEvent2 extends DataRecord {
    private String category;
    private long duration;
    private String extraJson;
    private String name;
    private long timestamp2;
    private String value2;

    /**
     * Sets only this class's own fields; the inherited timestamp, sessionId, source, key, value
     * and data are left for the caller or base class.
     */
    public CustomEvent2(String categoryCode, String name2, String value, long timestamp, long duration2, String extra) {
        this.category = categoryCode;
        this.name = name2;
        this.value2 = value;
        this.timestamp2 = timestamp;
        this.duration = duration2;
        this.extraJson = extra;
    }

    /**
     * Package-private empty record, meant to be filled by readCursor or readJson.
     */
    CustomEvent2() {
    }

    @Override
    protected String[] columnNames() {
        return new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    }

    @NonNull
    @Override
    public DataRecord readCursor(@NonNull Cursor c) {
        this.timestamp = c.getLong(0);
        this.sessionId = c.getLong(1);
        this.source = c.getString(2);
        this.key = c.getString(3);
        this.category = c.getString(4);
        this.name = c.getString(5);
        this.timestamp2 = c.getLong(6);
        this.duration = c.getLong(7);
        this.extraJson = c.getString(8);
        this.value2 = c.getString(9);
        this.value = c.getString(10);
        this.data = c.getString(11);
        return this;
    }

    @Override
    protected void writeValues(@NonNull ContentValues v) {
        v.put(StringDecoder.decode(""), this.timestamp);
        v.put(StringDecoder.decode(""), this.sessionId);
        v.put(StringDecoder.decode(""), this.source);
        v.put(StringDecoder.decode(""), this.key);
        v.put(StringDecoder.decode(""), this.category);
        v.put(StringDecoder.decode(""), this.name);
        v.put(StringDecoder.decode(""), this.timestamp2);
        v.put(StringDecoder.decode(""), this.duration);
        v.put(StringDecoder.decode(""), this.extraJson);
        v.put(StringDecoder.decode(""), this.value2);
        v.put(StringDecoder.decode(""), this.value);
        v.put(StringDecoder.decode(""), this.data);
    }

    @Override
    protected void writeJson(@NonNull JSONObject v) throws JSONException {
        // Stores the same twelve values as the row form, extraJson included as a plain string.
        v.put(StringDecoder.decode(""), this.timestamp);
        v.put(StringDecoder.decode(""), this.sessionId);
        v.put(StringDecoder.decode(""), this.source);
        v.put(StringDecoder.decode(""), this.key);
        v.put(StringDecoder.decode(""), this.category);
        v.put(StringDecoder.decode(""), this.name);
        v.put(StringDecoder.decode(""), this.timestamp2);
        v.put(StringDecoder.decode(""), this.duration);
        v.put(StringDecoder.decode(""), this.extraJson);
        v.put(StringDecoder.decode(""), this.value2);
        v.put(StringDecoder.decode(""), this.value);
        v.put(StringDecoder.decode(""), this.data);
    }

    @Override
    protected JSONObject buildJson() throws JSONException {
        JSONObject extra;
        if (!TextUtils.isEmpty(this.extraJson)) {
            extra = new JSONObject(this.extraJson);
        } else {
            extra = null;
        }
        if (extra == null) {
            extra = new JSONObject();
        }
        extra.put(StringDecoder.decode(""), this.timestamp);
        extra.put(StringDecoder.decode(""), this.sessionId);
        extra.put(StringDecoder.decode(""), this.source);
        // key, value and data are added only when non-empty, while the remaining fields are always
        // written, even when null.
        if (!TextUtils.isEmpty(this.key)) {
            extra.put(StringDecoder.decode(""), this.key);
        }
        extra.put(StringDecoder.decode(""), this.category);
        extra.put(StringDecoder.decode(""), this.name);
        extra.put(StringDecoder.decode(""), this.timestamp2);
        extra.put(StringDecoder.decode(""), this.duration);
        extra.put(StringDecoder.decode(""), this.value2);
        // timeText comes from the base class and is not part of the row or stored-JSON forms.
        extra.put(StringDecoder.decode(""), this.timeText);
        if (!TextUtils.isEmpty(this.value)) {
            extra.put(StringDecoder.decode(""), this.value);
        }
        if (!TextUtils.isEmpty(this.data)) {
            extra.put(StringDecoder.decode(""), this.data);
        }
        return extra;
    }

    @Override
    protected DataRecord readJson(@NonNull JSONObject v) {
        // Missing numeric fields read as 0 and missing string fields read as null, so a partial
        // object still yields a record.
        this.timestamp = v.optLong(StringDecoder.decode(""), 0);
        this.sessionId = v.optLong(StringDecoder.decode(""), 0);
        this.source = v.optString(StringDecoder.decode(""), (String) null);
        this.key = v.optString(StringDecoder.decode(""), (String) null);
        this.category = v.optString(StringDecoder.decode(""), (String) null);
        this.name = v.optString(StringDecoder.decode(""), (String) null);
        this.timestamp2 = v.optLong(StringDecoder.decode(""), 0);
        this.duration = v.optLong(StringDecoder.decode(""), 0);
        this.extraJson = v.optString(StringDecoder.decode(""), (String) null);
        this.value2 = v.optString(StringDecoder.decode(""), (String) null);
        this.value = v.optString(StringDecoder.decode(""), (String) null);
        this.data = v.optString(StringDecoder.decode(""), (String) null);
        return this;
    }

    @NonNull
    @Override
    String getTypeName() {
        return StringDecoder.decode("");
    }

    @Override
    protected String getDetails() {
        // name and value2 joined by a fixed separator.
        return this.name + StringDecoder.decode("") + this.value2;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns this class's value2, not the inherited value field.
     */
    public String getValue() {
        return this.value2;
    }
}
