/*
 * Describes a page view that is only ever serialized outward. buildJson writes the base fields
 * plus a start time and a duration in seconds. Every other DataRecord method only logs, or returns
 * this or null, so the event is never stored as its own row or read back; EventBatch embeds it in
 * its upload JSON.
 */
package to.jp.df.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class PageEvent extends DataRecord {
    /**
     * Held in milliseconds; buildJson converts it to seconds.
     */
    public long duration;
    long startTime;

    @NonNull
    @Override
    public DataRecord readCursor(@NonNull Cursor cursor) {
        Logger6.logException(null);
        return this;
    }

    @Override
    protected String[] columnNames() {
        return null;
    }

    @Override
    protected void writeValues(@NonNull ContentValues v) {
        Logger6.logException(null);
    }

    @Override
    protected void writeJson(@NonNull JSONObject v) {
        Logger6.logException(null);
    }

    @Override
    protected JSONObject buildJson() throws JSONException {
        JSONObject wrapper = new JSONObject();
        wrapper.put(StringDecoder.decode(""), this.timestamp);
        wrapper.put(StringDecoder.decode(""), this.sessionId);
        wrapper.put(StringDecoder.decode(""), this.source);
        wrapper.put(StringDecoder.decode(""), this.startTime);
        // Integer division truncates, unlike the round-up EventBatch uses for pages: 2999 ms
        // becomes 2.
        wrapper.put(StringDecoder.decode(""), this.duration / 1000);
        wrapper.put(StringDecoder.decode(""), this.timeText);
        // value and data are written only when non-empty.
        if (!TextUtils.isEmpty(this.value)) {
            wrapper.put(StringDecoder.decode(""), this.value);
        }
        if (!TextUtils.isEmpty(this.data)) {
            wrapper.put(StringDecoder.decode(""), this.data);
        }
        return wrapper;
    }

    @Override
    protected DataRecord readJson(@NonNull JSONObject v) {
        Logger6.logException(null);
        return this;
    }

    @NonNull
    @Override
    String getTypeName() {
        return StringDecoder.decode("");
    }

    @Override
    protected String getDetails() {
        // Base details plus a separator and the raw duration in milliseconds.
        return super.getDetails() + StringDecoder.decode("") + this.duration;
    }
}
