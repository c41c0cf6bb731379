/*
 * Stores CacheEntry events in a table reached through ProviderClient, and keeps an on/off switch
 * and a numeric limit in preferences. Each insert writes the entry id, its JSON data as text, the
 * insert time and an initial zero. queryAll reads back id and data and rebuilds entries from them.
 * Deletions build a where clause from event ids through joinInChunks and hand it to
 * ProviderClient, while upload bookkeeping passes an elapsed time and a count as arguments. The
 * methods that touch the table synchronize on this instance, so their provider calls do not
 * interleave for one EventDatabase.
 */
package com.bytedance.sdk.openadsdk.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.PrefsHelper;
import com.bytedance.sdk.openadsdk.multipro.provider.ProviderClient;
import com.bytedance.sdk.openadsdk.utils.ListUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class EventDatabase implements EntryStore<CacheEntry> {

    private final Context context;
    private final PrefsHelper prefs;

    public EventDatabase(Context context) {
        this.context = context;
        // Uses getContext so that a null constructor context falls back to the application
        // context.
        this.prefs = PrefsHelper.getInstance(getContext());
    }

    public Context getContext() {
        // The fallback is evaluated on every call rather than stored.
        return context == null ? AppContext.get() : context;
    }

    @Override
    public List<CacheEntry> queryAll() {
        List<CacheEntry> data = new LinkedList<>();
        synchronized (this) {
            // Two-column projection with no selection or ordering, so every row comes back in
            // provider order.
            Cursor cursor = ProviderClient.query(getContext(),
                    StringDecoder.decode(""),
                    new String[]{StringDecoder.decode(""), StringDecoder.decode("")},
                    null, null, null, null, null);
            // A null cursor yields an empty list rather than null.
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String eventId = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                        String rawData = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                        // A row whose data is not valid JSON is skipped silently, so the returned
                        // list can be shorter than the row count.
                        try {
                            JSONObject jsonObject = new JSONObject(rawData);
                            CacheEntry entry = new CacheEntry(eventId, jsonObject);
                            data.add(entry);
                        } catch (JSONException ignored) { }
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        }
        return data;
    }

    @Override
    public synchronized void insert(CacheEntry entry) {
        final ContentValues contentValues = new ContentValues();
        // Precondition: entry and its data must be non-null, since data.toString() is called
        // directly.
        contentValues.put(StringDecoder.decode(""), entry.eventId);
        contentValues.put(StringDecoder.decode(""), entry.data.toString());
        // Insert time is in milliseconds; the fourth column always starts at 0.
        contentValues.put(StringDecoder.decode(""), System.currentTimeMillis());
        contentValues.put(StringDecoder.decode(""), 0);
        ProviderClient.insert(getContext(), StringDecoder.decode(""), contentValues);
    }

    @Override
    public void deleteEntries(List<CacheEntry> data) {
        synchronized (this) {
            // An empty list returns before any provider call is made.
            if (ListUtils.isEmpty(data)) return;
            List<String> eventIds = new LinkedList<>();
            for (CacheEntry row : data) eventIds.add(row.eventId);
            final StringBuilder whereClause = new StringBuilder(StringDecoder.decode(""));
            // Ids are split into chunks of at most 1000 per group by joinInChunks.
            whereClause.append(joinInChunks(StringDecoder.decode(""), eventIds, 1000, true));
            ProviderClient.getType(getContext(), whereClause.toString());
        }
    }

    @Override
    public synchronized void recordUpload(int removeCount, long lastUploadTime) {
        updateUploadRecord(removeCount, lastUploadTime);
    }


    private synchronized void updateUploadRecord(final int removeCount, long lastUploadTime) {
        // keepTime is the time elapsed since the last upload: with now at 10,000 ms and
        // lastUploadTime 4,000 ms it is 6,000, passed as the first argument with removeCount as
        // the second.
        long keepTime = System.currentTimeMillis() - lastUploadTime;
        ProviderClient.delete(getContext(),
                StringDecoder.decode(""),
                StringDecoder.decode(""), new String[]{"" + keepTime, "" + removeCount});
    }


    @Override
    public synchronized void deleteAndRecord(List<CacheEntry> data, int removeCount, long lastUploadTime) {
        // Deletion and the upload record run under one lock. Any exception is swallowed, so a
        // failure in deleteBatch also skips the record update.
        if (ListUtils.isEmpty(data)) return;
        try {
            deleteBatch(data);
            updateUploadRecord(removeCount, lastUploadTime);
        } catch (Exception ex) { }
    }

    @VisibleForTesting
    private void deleteBatch(List<CacheEntry> events) {
        synchronized (this) {
            final List<String> eventIds = new LinkedList<>();
            for (CacheEntry entry : events) eventIds.add(entry.eventId);
            final StringBuilder whereClause = new StringBuilder(StringDecoder.decode(""));
            whereClause.append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode(""))
                    .append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode(""))
                    .append(joinInChunks(StringDecoder.decode(""), eventIds, 1000, true));
            ProviderClient.getType(getContext(), whereClause.toString());
        }
    }

    @Override
    public void setSwitch(boolean on) {
        prefs.putBoolean(StringDecoder.decode(""), on);
    }

    @Override
    public boolean isSwitchOn() {
        // Defaults to false until setSwitch has stored a value.
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

    @Override
    public int getLimit() {
        // Defaults to 0 until setLimit has stored a value.
        return prefs.getInt(StringDecoder.decode(""), 0);
    }

    @Override
    public void setLimit(int limit) {
        prefs.putInt(StringDecoder.decode(""), limit);
    }


    public static String getCreateTableSql() {
        // The create-table statement is assembled by concatenating twelve decoded pieces in order.
        return StringDecoder.decode("") +
                StringDecoder.decode("") +
                StringDecoder.decode("") +
                StringDecoder.decode("") +
                StringDecoder.decode("") +
                StringDecoder.decode("") +
                StringDecoder.decode("") +
                StringDecoder.decode("") +
                StringDecoder.decode("") +
                StringDecoder.decode("") +
                StringDecoder.decode("") +
                StringDecoder.decode("");
    }

    /**
     * Splits values into segments of at most max items (capped at 1000), joins each segment's
     * items and wraps it as field, operator and the items between opening and closing strings,
     * separating segments with the delimiter; the flag selects which operator and delimiter
     * strings are used. The segment count is a ceiling division: 2,500 ids with max 1000 give 2
     * plus 1 for the remainder of 500, so 3 segments covering 0–999, 1000–1999 and 2000–2499. max
     * must be positive, since zero throws ArithmeticException in the modulo.
     */
    private static String joinInChunks(String field, List<?> values, int max, boolean inclusive) {
        final String logic = StringDecoder.decode(inclusive ? "" : "");
        final String delimiter = StringDecoder.decode(inclusive ? "" : "");
        max = Math.min(max, 1000);
        int segmentCount = values.size() % max == 0 ? values.size() / max : values.size() / max + 1;
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < segmentCount; i++) {
            int start = i * max;
            int end = Math.min(i * max + max, values.size());
            // TextUtils.join uses each element's toString.
            final String join = defaultIfEmpty(TextUtils.join(StringDecoder.decode(""), values.subList(start, end)), "");
            if (i != 0) builder.append(delimiter);
            builder.append(field).append(logic).append(StringDecoder.decode("")).append(join).append(StringDecoder.decode(""));
        }
        // An empty list gives zero segments and an empty builder, so the field, operator and a
        // fixed suffix are returned instead.
        return defaultIfEmpty(builder.toString(), (field + logic + StringDecoder.decode("")));
    }

    private static String defaultIfEmpty(String value, String replacement) {
        // Both null and empty values are replaced.
        return TextUtils.isEmpty(value) ? replacement : value;
    }
}
