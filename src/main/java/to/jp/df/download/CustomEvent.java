package to.jp.df.download;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/** An event with its parameters as JSON (AppLog's onEventV3 form); one of the records EventStore batches. */
public class CustomEvent extends DataRecord {
    private String eventName;
    private String params;

    public CustomEvent(String eventName, JSONObject params) {
        this.eventName = eventName;
        this.params = params == null ? null : params.toString();
    }

    @Override
    protected String[] columnNames() {
        return new String[]{"local_time_ms", "integer primary key", "tea_event_index", "integer", "session_id",
                "varchar", "user_unique_id", "varchar", "event", "varchar", "params", "varchar"};
    }

    @NonNull
    @Override
    public DataRecord readCursor(@NonNull Cursor cursor) {
        timestamp = cursor.getLong(0);
        sessionId = cursor.getLong(1);
        source = cursor.getString(2);
        key = cursor.getString(3);
        eventName = cursor.getString(4);
        params = cursor.getString(5);
        return this;
    }

    @Override
    protected void writeValues(@NonNull ContentValues values) {
        values.put("local_time_ms", timestamp);
        values.put("tea_event_index", sessionId);
        values.put("session_id", source);
        values.put("user_unique_id", key);
        values.put("event", eventName);
        values.put("params", params);
    }

    @Override
    protected void writeJson(@NonNull JSONObject json) throws JSONException {
        json.put("local_time_ms", timestamp);
        json.put("tea_event_index", sessionId);
        json.put("session_id", source);
        json.put("user_unique_id", key);
        json.put("event", eventName);
        json.put("params", params);
    }

    @Override
    protected JSONObject buildJson() throws JSONException {
        JSONObject json = new JSONObject();
        writeJson(json);
        json.put("datetime", timeText);
        return json;
    }

    @Override
    protected DataRecord readJson(@NonNull JSONObject json) {
        timestamp = json.optLong("local_time_ms", 0);
        sessionId = json.optLong("tea_event_index", 0);
        source = json.optString("session_id", null);
        key = json.optString("user_unique_id", null);
        eventName = json.optString("event", null);
        params = json.optString("params", null);
        return this;
    }

    @NonNull
    @Override
    String getTypeName() {
        return "eventv3";
    }

    @Override
    protected String getDetails() {
        return eventName;
    }
}
