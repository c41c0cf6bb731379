/*
 * A page record with url, title, duration and count, moved between a cursor, ContentValues and
 * JSON like the other DataRecord subclasses. writeJson and readJson use the full field set apart
 * from key, while buildJson wraps url, title and count in a nested object built by toSummaryJson
 * next to a fixed type string and a constant 1. A duration of -1 marks the page as unfinished, and
 * isLocal and getDetails read url, which therefore must be set before they are called.
 */
package to.jp.df.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class PageRecord extends DataRecord {

    /**
     * Public fields that callers set directly; no constructor fills them.
     */
    public String url;
    public String title;
    public long duration;
    public int count;

    @Override
    protected String[] columnNames() {
        return new String[] { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
    }

    @Override
    @NonNull public DataRecord readCursor(@NonNull Cursor cursor) {
        // Indexes 0 to 7 follow the order in which writeValues puts the same fields.
        timestamp = cursor.getLong(0);
        sessionId = cursor.getLong(1);
        source = cursor.getString(2);
        key = cursor.getString(3);
        url = cursor.getString(4);
        title = cursor.getString(5);
        duration = cursor.getLong(6);
        count = cursor.getInt(7);
        return this;
    }

    @Override protected void writeValues(@NonNull ContentValues values) {
        values.put(StringDecoder.decode(""), timestamp);
        values.put(StringDecoder.decode(""), sessionId);
        values.put(StringDecoder.decode(""), source);
        values.put(StringDecoder.decode(""), key);
        values.put(StringDecoder.decode(""), url);
        values.put(StringDecoder.decode(""), title);
        values.put(StringDecoder.decode(""), duration);
        values.put(StringDecoder.decode(""), count);
    }

    /**
     * key is not written here and readJson does not read it, so a JSON round trip leaves key as
     * the receiving instance already had it.
     */
    @Override protected void writeJson(@NonNull JSONObject json) throws JSONException {
        json.put(StringDecoder.decode(""), url);
        json.put(StringDecoder.decode(""), title);
        json.put(StringDecoder.decode(""), duration);
        json.put(StringDecoder.decode(""), timestamp);
        json.put(StringDecoder.decode(""), source);
        json.put(StringDecoder.decode(""), sessionId);
        json.put(StringDecoder.decode(""), count);
    }

    @Override
    protected DataRecord readJson(@NonNull JSONObject jsonObject) {
        timestamp = jsonObject.optLong(StringDecoder.decode(""), 0);
        sessionId = jsonObject.optLong(StringDecoder.decode(""), 0);
        source = jsonObject.optString(StringDecoder.decode(""), null);
        url = jsonObject.optString(StringDecoder.decode(""), null);
        title = jsonObject.optString(StringDecoder.decode(""), null);
        // A missing duration reads as 0, not -1, so such a record does not count as unfinished.
        duration = jsonObject.optLong(StringDecoder.decode(""), 0);
        count = jsonObject.optInt(StringDecoder.decode(""), 0);
        return this;
    }

    @Override protected JSONObject buildJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(StringDecoder.decode(""), timestamp);
        json.put(StringDecoder.decode(""), sessionId);
        json.put(StringDecoder.decode(""), source);
        if (!TextUtils.isEmpty(key)) {
            json.put(StringDecoder.decode(""), key);
        }
        // A fixed decoded string is sent under this key instead of any field value.
        json.put(StringDecoder.decode(""), StringDecoder.decode(""));
        json.put(StringDecoder.decode(""), 1);
        json.put(StringDecoder.decode(""), toSummaryJson());
        json.put(StringDecoder.decode(""), timeText);
        return json;
    }

    /**
     * duration is not part of this summary; only url, title and count are.
     */
    private JSONObject toSummaryJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(StringDecoder.decode(""), url);
        json.put(StringDecoder.decode(""), title);
        json.put(StringDecoder.decode(""), count);
        return json;
    }

    @Override @NonNull String getTypeName() {
        return StringDecoder.decode("");
    }

    public boolean isUnfinished() {
        // -1 is the only unfinished marker; 0 or any other value counts as finished.
        return duration == -1;
    }

    public boolean isLocal() {
        // Calls contains on url directly, so a null url throws NullPointerException.
        return url.contains(StringDecoder.decode(""));
    }

    @Override
    protected String getDetails() {
        // Appends url and duration to the base details; string concatenation prints a null url as
        // the text null.
        return super.getDetails() + StringDecoder.decode("") + url + StringDecoder.decode("") + duration;
    }
}
