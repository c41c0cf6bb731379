/*
 * An event record with a name, a parameters string holding JSON text, and a boolean flag passed in
 * as `api`. Before it is written to ContentValues or JSON, a set flag with no parameters yet
 * triggers the prepareParams hook, which does nothing here and can be overridden by subclasses to
 * fill paramsJson. readCursor and readJson restore the same nine fields that writeValues and
 * writeJson write. buildJson produces a separate payload that skips empty optional fields and
 * turns the parameters text into a nested object. getDetails and getEventName both return the
 * event name.
 */
package to.jp.df.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEvent3 extends DataRecord {
    public CustomEvent3(String eventName, boolean api, String jsonParams) {
        this.eventName = eventName;
        enabled = api;
        paramsJson = jsonParams;
    }

    private String eventName;
    private boolean enabled;
    /**
     * Protected so that a subclass's prepareParams can set it.
     */
    protected String paramsJson;

    @Override
    protected String[] columnNames() {
        return new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")};
    }

    @Override
    @NonNull public DataRecord readCursor(@NonNull Cursor cursor) {
        timestamp = cursor.getLong(0);
        sessionId = cursor.getLong(1);
        source = cursor.getString(2);
        key = cursor.getString(3);
        eventName = cursor.getString(4);
        paramsJson = cursor.getString(5);
        // writeValues stores the flag as 1 or 0, so only exactly 1 reads back as true.
        enabled = cursor.getInt(6) == 1;
        value = cursor.getString(7);
        data = cursor.getString(8);
        return this;
    }

    @Override protected void writeValues(@NonNull ContentValues values) {
        values.put(StringDecoder.decode(""), timestamp);
        values.put(StringDecoder.decode(""), sessionId);
        values.put(StringDecoder.decode(""), source);
        values.put(StringDecoder.decode(""), key);
        values.put(StringDecoder.decode(""), eventName);
        // A JSONException from prepareParams is logged here and whatever paramsJson then holds is
        // written; writeJson below lets the same exception propagate to its caller instead.
        if (enabled && paramsJson == null) {
            try {
                prepareParams();
            } catch (JSONException e) {
                Logger6.logException(e);
            }
        }
        values.put(StringDecoder.decode(""), paramsJson);
        values.put(StringDecoder.decode(""), enabled ? 1 : 0);
        values.put(StringDecoder.decode(""), value);
        values.put(StringDecoder.decode(""), data);
    }

    @Override protected void writeJson(@NonNull JSONObject json) throws JSONException {
        json.put(StringDecoder.decode(""), timestamp);
        json.put(StringDecoder.decode(""), sessionId);
        json.put(StringDecoder.decode(""), source);
        json.put(StringDecoder.decode(""), key);
        json.put(StringDecoder.decode(""), eventName);
        if (enabled && paramsJson == null) {
            prepareParams();
        }
        json.put(StringDecoder.decode(""), paramsJson);
        // Written as a JSON boolean to match readJson's optBoolean, unlike the 1 or 0 integer used
        // in ContentValues.
        json.put(StringDecoder.decode(""), enabled);
        json.put(StringDecoder.decode(""), value);
        json.put(StringDecoder.decode(""), data);
    }

    /**
     * Empty hook, called only when the flag is set and paramsJson is still null; an override is
     * expected to fill paramsJson.
     */
    protected void prepareParams() throws JSONException {}

    @Override protected JSONObject buildJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(StringDecoder.decode(""), timestamp);
        json.put(StringDecoder.decode(""), sessionId);
        json.put(StringDecoder.decode(""), source);
        if (!TextUtils.isEmpty(key)) {
            json.put(StringDecoder.decode(""), key);
        }
        json.put(StringDecoder.decode(""), eventName);
        // The flag appears as 1 only when set; otherwise the key is absent rather than 0.
        if (enabled) {
            json.put(StringDecoder.decode(""), 1);
        }
        if (!TextUtils.isEmpty(paramsJson)) {
            // If paramsJson is not valid JSON object text, this constructor throws JSONException
            // and buildJson fails.
            json.put(StringDecoder.decode(""), new JSONObject(paramsJson));
        }
        // Added unconditionally; if timeText is null, JSONObject.put leaves the key out.
        json.put(StringDecoder.decode(""), timeText);
        if (!TextUtils.isEmpty(value)) {
            json.put(StringDecoder.decode(""), value);
        }
        if (!TextUtils.isEmpty(data)) {
            json.put(StringDecoder.decode(""), data);
        }
        return json;
    }

    @Override
    protected DataRecord readJson(@NonNull JSONObject jsonObject) {
        timestamp = jsonObject.optLong(StringDecoder.decode(""), 0);
        sessionId = jsonObject.optLong(StringDecoder.decode(""), 0);
        source = jsonObject.optString(StringDecoder.decode(""), null);
        key = jsonObject.optString(StringDecoder.decode(""), null);
        eventName = jsonObject.optString(StringDecoder.decode(""), null);
        paramsJson = jsonObject.optString(StringDecoder.decode(""), null);
        // A missing flag reads as false, so the hook will not run for such a record on its next
        // write.
        enabled = jsonObject.optBoolean(StringDecoder.decode(""), false);
        value = jsonObject.optString(StringDecoder.decode(""), null);
        data = jsonObject.optString(StringDecoder.decode(""), null);
        return this;
    }

    @NonNull
    @Override String getTypeName() {
        return StringDecoder.decode("");
    }

    @Override
    protected String getDetails() {
        return eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
