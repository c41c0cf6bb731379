/*
 * Accepts report payloads, wraps each as a CachedEntry with a fresh random id and hands it to one
 * of two reporter queues from AppContext. loadPending replays cached events from
 * ReportCacheManager into the normal reporter on one background thread, then trims the cache.
 * CachedEntry is the id-plus-JSON unit passed between these parts, with a string form for storage.
 */
package com.bytedance.sdk.openadsdk.report.cache;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.analytics.Identifiable;
import com.bytedance.sdk.openadsdk.core.applist.ConnectionState;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.report.model.ReportPayload;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class ReportDispatcherImpl implements ReportDispatcher {
    private final List<CachedEntry> pendingEntries = Collections.synchronizedList(new LinkedList<>());
    /**
     * One worker thread, so overlapping loadPending calls run one after another.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final ReportCacheManager cache = ReportCacheManager.getInstance();

    public ReportDispatcherImpl() {
    }

    /**
     * 从缓存加载事件，随后清理缓存
     */
    @Override
    public void loadPending() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<CachedEntry> saved = cache.loadEvents();
                if (saved != null) {
                    for (CachedEntry entry : saved) {
                        AppContext.getReporter().add(entry);
                    }
                }

                // Trimming happens only after the loaded events have been queued.
                cache.deleteOldest();
            }
        });
    }

    @Override
    public void report(ReportPayload payload) {
        report(payload, false);
    }

    /**
     * 接收上报事件
     */
    @Override
    public void report(ReportPayload payload, boolean instant) {
        // Payloads arriving while ConnectionState reports no connection are dropped, not cached.
        if ((payload == null) || !ConnectionState.isAvailable()) return;
        final CachedEntry entry = new CachedEntry(UUID.randomUUID().toString(), payload.toJson());
        // 按是否即时选择上报队列
        if (instant) {
            AppContext.getInstantReporter().add(entry);
        } else {
            AppContext.getReporter().add(entry);
        }
    }

    @Override
    public void shutdown() {
        if (executor != null) {
            // Interrupts a running replay; loadPending calls made after this are rejected by the
            // executor with RejectedExecutionException.
            executor.shutdownNow();
        }
    }

    public static ReportDispatcher getInstance() {
        return ReportDispatcherHolder.get();
    }

    /** 缓存项包装 */
    public static class CachedEntry implements Identifiable {
        /**
         * Random for new reports, or taken from the cache row for replayed ones.
         */
        public final String id;
        public final JSONObject json;

        public CachedEntry(String id, JSONObject json) {
            this.id = id;
            this.json = json;
        }

        /**
         * 从序列化字符串解析
         */
        public static CachedEntry parse(String s) {
            // Returns null for empty input, malformed JSON, a missing or empty id, or a missing
            // nested object.
            if (TextUtils.isEmpty(s)) return null;
            try {
                JSONObject o = new JSONObject(s);
                String id = o.optString(StringDecoder.fff(""), null);
                JSONObject p = o.optJSONObject(StringDecoder.fff(""));
                if (!TextUtils.isEmpty(id) && p != null) {
                    return new CachedEntry(id, p);
                }
            } catch (Throwable ignore) {
            }
            return null;
        }

        /**
         * 序列化为字符串
         */
        public String serialize() {
            // Returns null when either part is missing; a failed put still returns the JSON built
            // so far.
            if (TextUtils.isEmpty(id) || json == null) return null;
            JSONObject out = new JSONObject();
            try {
                out.put(StringDecoder.fff(""), id);
                out.put(StringDecoder.fff(""), json);
            } catch (Throwable ignore) {
            }
            return out.toString();
        }

        @Override
        public String getId() {
            return id;
        }
    }
}
