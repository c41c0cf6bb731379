/*
 * Bundles one upload: a header, optional header info, an optional page event with its page list,
 * and arrays of events, batch items and extras, all merged by buildJson into one JSON object. For
 * storage, writeValues keeps only the current time and an encrypted form of that JSON. readCursor
 * loads the blob back into data2 along with a count and clears every part. A loaded batch is
 * therefore turned back into text only through decompressData, never by rebuilding it from its
 * parts.
 */
package to.jp.df.download;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.bytedance.embedapplog.AppLog;
import com.bytedance.embedapplog.util.TTEncryptUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventBatch extends DataRecord {
    /**
     * Read from the third column by readCursor; writeValues does not write it.
     */
    int count;
    public byte[] data2;
    private JSONArray batch;
    private JSONObject header;
    private EventRecord3 headerInfo;
    private JSONArray events;
    private JSONArray extras;
    private PageEvent pageEvent;
    private JSONArray pages;
    public int version;

    /**
     * Fills the parts for a new batch. pages is dropped when either containment check between
     * constant strings holds; both sides are fixed, so every call takes the same branch.
     */
    void init(long timestamp, JSONObject header0, EventRecord3 headerInfo, PageEvent pageEvent1, JSONArray pages, JSONArray events, JSONArray batch, JSONArray extras) {
        this.timestamp = timestamp;
        this.header = header0;
        this.headerInfo = headerInfo;
        this.pageEvent = pageEvent1;
        if (StringDecoder.decode("").contains(StringDecoder.decode("")) || StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            this.pages = null;
        } else{
            this.pages = pages;
        }

        this.events = events;
        this.batch = batch;
        this.extras = extras;
    }

    @Override
    protected String[] columnNames() {
        return new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    }

    @NonNull
    @Override
    public DataRecord readCursor(@NonNull Cursor c) {
        // Only the timestamp, blob and count come from the row. All parsed parts are nulled, so a
        // reused instance keeps nothing from an earlier init.
        this.timestamp = c.getLong(0);
        this.data2 = c.getBlob(1);
        this.count = c.getInt(2);
        this.header = null;
        this.headerInfo = null;
        this.pageEvent = null;
        this.pages = null;
        this.events = null;
        this.batch = null;
        this.extras = null;
        return this;
    }

    @Override
    protected void writeValues(@NonNull ContentValues v) {
        // Stores the write time, not this.timestamp.
        v.put(StringDecoder.decode(""), System.currentTimeMillis());
        // The stored JSON from the base class is serialized and passed through
        // AppLog.toEncryptByte before storage.
        byte[] bytes = AppLog.toEncryptByte(toStoredJson().toString());
        v.put(StringDecoder.decode(""), bytes);
    }

    public String decompressData() {
        InputStream gzipIS = null;
        ByteArrayOutputStream gzipOS = null;
        try {
            // When AppLog reports encryption and compression enabled, data2 is first run through
            // TTEncryptUtils.ffe and then gunzipped; otherwise the bytes are read as they are. The
            // field itself is replaced by the ffe result.
            if (AppLog.getEncryptAndCompress()) {
                this.data2 = TTEncryptUtils.ffe(this.data2, this.data2.length);
                gzipIS = new GZIPInputStream(new ByteArrayInputStream(this.data2));
            } else {
                gzipIS = new ByteArrayInputStream(this.data2);
            }
            // Copies in 8 KB chunks until read returns -1.
            byte[] buff = new byte[8192];
            gzipOS = new ByteArrayOutputStream();
            while (true) {
                int n = gzipIS.read(buff);
                if (n == -1) {
                    break;
                }
                gzipOS.write(buff, 0, n);
            }
            // Bytes become text with the platform default charset.
            return gzipOS.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (gzipIS != null) {
                try {
                    gzipIS.close();
                } catch (Exception e) {
                }
            }
            if (gzipOS != null) {
                try {
                    gzipOS.close();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void writeJson(@NonNull JSONObject v) {
        Logger6.logException(null);
    }

    @Override
    protected JSONObject buildJson() throws JSONException {
        // Each section is added only when present. Header info and the page event are each wrapped
        // in a one-element array. Pages are folded into the page event and into the batch array.
        JSONObject result = new JSONObject();
        result.put(StringDecoder.decode(""), StringDecoder.decode(""));
        result.put(StringDecoder.decode(""), this.header);
        result.put(StringDecoder.decode(""), RequestSender.lastSyncInfo);
        if (this.headerInfo != null) {
            JSONArray displays = new JSONArray();
            displays.put(this.headerInfo.toStoredJson());
            result.put(StringDecoder.decode(""), displays);
        }
        if (this.pageEvent != null) {
            JSONObject pageWrapper = this.pageEvent.toStoredJson();
            int pagesCount = this.pages != null ? this.pages.length() : 0;
            JSONArray photos = new JSONArray();
            int x = 0;
            while (x < pagesCount) {
                // Each page string is parsed twice, because one field of the outer JSON is itself
                // JSON text. It becomes a pair of a string field and a time rounded up to seconds.
                // Examples: 1500 gives (999+1500)/1000 = 2, 1000 gives 1, and a missing value
                // gives 0.
                JSONArray data = new JSONArray();
                JSONObject photo = new JSONObject(new JSONObject(this.pages.optString(x)).optString(StringDecoder.decode("")));
                data.put(0, photo.optString(StringDecoder.decode(""), ""));
                // rounded up to whole seconds
                data.put(1, (999 + photo.optInt(StringDecoder.decode(""), 0)) / 1000);
                photos.put(data);
                x++;
            }
            // Pages only reach the output here when a page event exists; with no page event they
            // appear only through the batch array below.
            if (pagesCount > 0) {
                pageWrapper.put(StringDecoder.decode(""), photos);
            }
            JSONArray pageArray = new JSONArray();
            pageArray.put(pageWrapper);
            result.put(StringDecoder.decode(""), pageArray);

        }
        int n = 0;
        int s = this.events != null ? this.events.length() : 0;
        if (s > 0) {
            result.put(StringDecoder.decode(""), this.events);
        }
        // Pages are appended to batch, or batch becomes the pages array itself when batch is null.
        // This changes the batch field, so a second call appends the pages again.
        int batchCount = this.pages != null ? this.pages.length() : 0;
        if (this.batch == null) {
            this.batch = this.pages;
        } else if (batchCount > 0) {
            for (int i = 0; i < batchCount; i++) {
                this.batch.put(this.pages.get(i));
            }
        }
        int e = this.batch != null ? this.batch.length() : 0;
        if (e > 0) {
            result.put(StringDecoder.decode(""), this.batch);
        }
        if (this.extras != null) {
            n = this.extras.length();
        }
        if (n > 0) {
            result.put(StringDecoder.decode(""), this.extras);
        }

        // Logs what was included: the header info and page event, the page count, the event count,
        // the batch total after merging, and the extras count.
        Logger6.info(StringDecoder.decode("") + (this.headerInfo == null ? StringDecoder.decode("") : this.headerInfo) + StringDecoder.decode("") + (this.pageEvent == null ? StringDecoder.decode("") : this.pageEvent) + StringDecoder.decode("") + batchCount + StringDecoder.decode("") + s + StringDecoder.decode("") + e + StringDecoder.decode("") + StringDecoder.decode("") + n + StringDecoder.decode(""), (Throwable) null);
        return result;
    }

    @Override
    protected DataRecord readJson(@NonNull JSONObject v) {
        Logger6.logException(null);
        return null;
    }

    @NonNull
    @Override
    String getTypeName() {
        return StringDecoder.decode("");
    }
}
