/*
 * Stores queued event records as rows through ProviderClient, with one column each for id, URL,
 * mask flag and remaining retry count. Every method holds this object's monitor, so reads and
 * writes on one instance never interleave. update and delete find the row by the record id.
 */
package com.bytedance.sdk.openadsdk.eventqueue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bytedance.sdk.openadsdk.multipro.provider.ProviderClient;

import java.util.LinkedList;
import java.util.List;

import to.jp.df.download.StringDecoder;

public class SqlEventStorage implements EventStorage {
    private Context context;

    public SqlEventStorage(Context context) {
        this.context = context;
    }

    /**
     * Joins twelve decoded fragments into one path string; nothing is cached, so each call decodes
     * them again.
     */
    public static String buildUriPath() {
        return StringDecoder.decode("") + StringDecoder.decode("")
                + StringDecoder.decode("") + StringDecoder.decode("")
                + StringDecoder.decode("") + StringDecoder.decode("")
                + StringDecoder.decode("") + StringDecoder.decode("")
                + StringDecoder.decode("") + StringDecoder.decode("")
                + StringDecoder.decode("") + StringDecoder.decode("");
    }

    @Override
    public List<EventRecord> queryAll() {
        synchronized (this) {
            List<EventRecord> recordList = new LinkedList<>();
            // A null projection, selection and sort fetch every column of every row in provider
            // order; a null cursor yields an empty list.
            Cursor cursor = ProviderClient.query(context, StringDecoder.decode(""), null, null, null, null, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                        String url = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                        // The mask flag is kept as an integer, and any positive value reads as
                        // true, matching the 1 or 0 written by insert and update.
                        boolean needMask = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(""))) > 0;
                        int count = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                        EventRecord record = new EventRecord(id, url, needMask, count);
                        recordList.add(record);
                    }
                } finally {
                    // Closing in finally frees the cursor even when a column lookup throws.
                    if (cursor != null) cursor.close();
                }
            }
            return recordList;
        }
    }

    @Override
    public synchronized void insert(EventRecord eventRecord) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), eventRecord.getId());
        values.put(StringDecoder.decode(""), eventRecord.getUrl());
        values.put(StringDecoder.decode(""), eventRecord.isNeedMask() ? 1 : 0);
        values.put(StringDecoder.decode(""), eventRecord.getRetryCount());
        ProviderClient.insert(context, StringDecoder.decode(""), values);
    }

    @Override
    public synchronized  void update(EventRecord eventRecord) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), eventRecord.getId());
        values.put(StringDecoder.decode(""), eventRecord.getUrl());
        values.put(StringDecoder.decode(""), eventRecord.isNeedMask() ? 1 : 0);
        values.put(StringDecoder.decode(""), eventRecord.getRetryCount());
        ProviderClient.update(context, StringDecoder.decode(""), values,
                StringDecoder.decode(""), new String[]{eventRecord.getId()});
    }

    @Override
    public synchronized void delete(EventRecord eventRecord) {
        ProviderClient.delete(context, StringDecoder.decode(""),
                StringDecoder.decode(""), new String[]{eventRecord.getId()});
    }
}
