/*
 * Queues tracking URLs as stored records and requests each one on a background thread, with up to
 * five attempts per record. send wraps each URL in a new EventRecord with a count of 5 and starts
 * a SendTask for it. sendPending reads every stored record on the worker thread, then starts a
 * SendTask for each from the main looper. A task inserts a new record before its first attempt and
 * updates the stored count after each failure. It deletes the row on success or when the count
 * reaches zero, so rows left behind belong to sends cut short, for example by a lost network.
 */
package com.bytedance.sdk.openadsdk.eventqueue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.core.NetResponse;
import com.bytedance.sdk.adnet.request.ResponseListener;
import com.bytedance.sdk.adnet.request.StringRequest;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.applist.ConnectionState;
import com.bytedance.sdk.openadsdk.net.Downloader;
import com.bytedance.sdk.openadsdk.utils.ListUtils;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;
import com.bytedance.sdk.openadsdk.utils.NetworkUtils2;
import com.bytedance.sdk.openadsdk.utils.ScreenUtils2;

import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import to.jp.df.download.StringDecoder;

/**
 * 监听事件发送成功还是失败 添加重试次数
 */

public class EventSender implements EventQueue {
    private final Context context;
    private final EventStorage eventStorage;
    /**
     * One worker thread runs the storage read in sendPending and every SendTask, so requests go
     * out one at a time in submission order; after shutdown it accepts no new work.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public EventSender(Context context, EventStorage eventStorage) {
        this.context = context;
        this.eventStorage = eventStorage;
    }

    public Context getContext() {
        // Falls back to the application-wide context when none was given, so the network check and
        // the HTTP client still get one.
        return context == null ? AppContext.get() : context;
    }

    @Override
    public void send(String source, List<String> urls, boolean needMask) {
        // When the connection switch is off, nothing is stored or sent, not even a record for
        // later.
        if (!ConnectionState.isEnabled()) return;
        if (ListUtils.isNotEmpty(urls)) {
            for (String url : urls) {
                // A random UUID joined with the current millisecond time gives each URL its own
                // row id, even when the same URL repeats in one call.
                String eventId = UUID.randomUUID().toString() + StringDecoder.decode("") + System.currentTimeMillis();
                // Five is the retry budget; doInBackground reads a count of exactly 5 as a record
                // that still has to be inserted.
                EventRecord eventRecord = new EventRecord(eventId, url, needMask, 5);
                SendTask sendTask = new SendTask(eventRecord, source);
                sendTask.executeOnExecutor(executor);
            }
        }
    }

    @Override
    public void sendPending(String source) {
        if (!ConnectionState.isEnabled()) return;

        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Storage is read off the main thread; the tasks are then started from the main
                // looper, where AsyncTask expects execute calls to be made.
                final List<EventRecord> list = eventStorage.queryAll();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendRecords(list, source);

                    }
                });
            }
        });
    }

    @Override
    public void shutdown() {
        try {
            // shutdownNow interrupts the running task and drops queued ones; any error it throws
            // is ignored.
            executor.shutdownNow();
        } catch (Throwable tr) {

        }
    }

    /**
     * Records from storage keep their remaining count, so a partly retried record resumes with
     * fewer attempts and is only inserted again if its count is still 5.
     */
    private void sendRecords(List<EventRecord> eventRecords, String source) {
        if (ListUtils.isNotEmpty(eventRecords)) {
            for (EventRecord record : eventRecords) {
                SendTask sendTask = new SendTask(record, source);
                sendTask.executeOnExecutor(executor);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class SendTask extends AsyncTask<Void, Void, Void> {
        private final EventRecord record;
        private final String source;

        private SendTask(EventRecord record, String source) {
            this.record = record;
            this.source = source;
        }

        /**
         * Replaces two spellings of each of three macros: a timestamp (both spellings get the same
         * ms value), the source when it is non-empty, and the screen size when it is known. An
         * empty URL comes back unchanged.
         */
        private String fillPlaceholders(String url) {
            if (!TextUtils.isEmpty(url)) {
                if (url.contains(StringDecoder.decode("")) || url.contains(StringDecoder.decode(""))) {
                    long ts = System.currentTimeMillis();
                    url = url.replace(StringDecoder.decode(""), String.valueOf(ts))
                            .replace(StringDecoder.decode(""), String.valueOf(ts));
                }

                if (!TextUtils.isEmpty(source)) {
                    if (url.contains(StringDecoder.decode("")) || url.contains(StringDecoder.decode(""))) {
                        url = url.replace(StringDecoder.decode(""), source)
                                .replace(StringDecoder.decode(""), source);
                    }
                }

                String size = ScreenUtils2.getScreenSize();

                if (url.contains(StringDecoder.decode("")) || url.contains(StringDecoder.decode(""))) {
                    if (!TextUtils.isEmpty(size)) {
                        url = url.replace(StringDecoder.decode(""), size)
                                .replace(StringDecoder.decode(""), size);
                    }
                }
            }
            return url;
        }

        /**
         * Only URLs starting with one of two prefixes are sent; any other URL makes the task
         * return without touching storage.
         */
        boolean isHttpUrl(String url) {
            return !TextUtils.isEmpty(url) && (url.startsWith(StringDecoder.decode("")) || url.startsWith(StringDecoder.decode("")));
        }

        /**
         * Used only for records flagged needMask: one token gets a fresh random long, which may be
         * negative, and another gets the current time in ms.
         */
        String fillRandomMacros(String url) {
            if (!TextUtils.isEmpty(url)) {
                try {
                    Random random = new Random();
                    url = url.replace(StringDecoder.decode(""), String.valueOf(random.nextLong()));
                    url = url.replace(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return url;
        }

        /**
         * Trace for a new record: at count 5 it is inserted. Each failed request lowers the count
         * and updates the row (4, 3, 2, 1). The fifth failure brings it to 0, deletes the row and
         * ends the loop, so at most five requests go out. A success deletes the row at once.
         */
        @Override
        protected Void doInBackground(Void... params) {
            if (!ConnectionState.isEnabled()) return null;

            if (!isHttpUrl(record.getUrl())) {
                return null;
            }
            // A stored record whose count is already 0 is only removed, with no request.
            if (record.getRetryCount() == 0) {
                eventStorage.delete(record);
                return null;
            }
            while (record.getRetryCount() > 0) {
                if (isCancelled()) {
                    return null;
                } else {
                    try {
                        if (record.getRetryCount() == 5) {
                            eventStorage.insert(record);
                        }
                        if (NetworkUtils2.isAvailable(getContext())) {
                            // Macros are filled again on each attempt, so every retry carries a
                            // fresh timestamp.
                            String finalUrl = fillPlaceholders(record.getUrl());
                            if (record.isNeedMask()) {
                                finalUrl = fillRandomMacros(finalUrl);
                            }
                            ResponseListener<String> listener = ResponseListener.create();
                            // The request gets a retry policy built from 10 000 (10 × 1000) and
                            // runs on the shared downloader's client.
                            new StringRequest(0, finalUrl, listener)
                                    .setRetryPolicy(Downloader.getInstance().getRetryPolicy(10 * 1000))
                                    .build(Downloader.get(getContext()).getClient());
                            NetResponse<String> response = null;
                            try {
                                // Any throw while waiting leaves response null, which is handled
                                // as a failed attempt.
                                response = listener.getResponse();
                            } catch (Throwable t) {

                            }
                            if (response != null && response.isSuccess()) {
                                eventStorage.delete(record);
                                if (LogUtils2.isEnabled()) {
                                    LogUtils2.log(StringDecoder.decode(""), StringDecoder.decode("") + record.getUrl());
                                }
                                break;
                            } else {
                                if (LogUtils2.isEnabled()) {
                                    LogUtils2.log(StringDecoder.decode(""), StringDecoder.decode("") + record.getUrl());
                                }
                                // A failure costs one attempt; the row is updated so that a later
                                // sendPending resumes from the new count.
                                record.setRetryCount(record.getRetryCount() - 1);
                                if (record.getRetryCount() == 0) {
                                    eventStorage.delete(record);
                                    if (LogUtils2.isEnabled()) {
                                        LogUtils2.log(StringDecoder.decode(""), StringDecoder.decode("") + record.getUrl());
                                    }
                                    break;
                                } else {
                                    eventStorage.update(record);
                                }
                            }
                        } else {
                            // Without a network the record stays stored for a later retry.
                            break;
                        }
                    } catch (Throwable ignored) {
                        // A thrown error also costs one attempt, so the loop cannot spin forever
                        // on a request that keeps throwing.
                        record.setRetryCount(record.getRetryCount() - 1);
                    }
                }
            }
            return null;
        }
    }

    public static EventQueue getInstance() {
        return EventSenderHolder.getInstance();
    }
}
