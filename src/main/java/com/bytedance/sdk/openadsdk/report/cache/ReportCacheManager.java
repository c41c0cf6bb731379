/*
 * Process-wide singleton that reads and trims cached report events through ProviderClient, using
 * the Context from AppContext. init succeeds only once AppContext has a Context; until then both
 * operations retry init and return without touching the provider, even on the call where that
 * retry succeeds. Both operations are synchronized on the instance, so a load and a delete never
 * overlap.
 */
package com.bytedance.sdk.openadsdk.report.cache;

import android.content.Context;
import android.database.Cursor;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.multipro.provider.ProviderClient;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

// 上报数据缓存的读取与清理
public class ReportCacheManager {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ReportCacheManager instance;
    private AtomicBoolean initialized = new AtomicBoolean(false);  // 原子布尔类型
    private Context context;
    private ReportCacheManager() {
        init();
    }

    public static ReportCacheManager getInstance() {
        if (instance == null) {
            synchronized (ReportCacheManager.class) {
                if (instance == null) {
                    instance = new ReportCacheManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        if (initialized.get()) return;

        // Leaves initialized false so a later call can try again.
        if (AppContext.getContext() == null) return;

        context = AppContext.getContext();
        initialized.set(true);
    }

    // 按条件删除缓存的上报数据
    public synchronized void deleteOldest() {
        if (!initialized.get()) {
            init();
            return;
        }
        try {
            // Deletes rows matching a fixed selection with the single argument 5; any failure is
            // swallowed.
            ProviderClient.delete(context, StringDecoder.fff(""), StringDecoder.fff(""), new String[]{String.valueOf(5)});
        } catch (Throwable t) {
            // ignore
        }
    }

    // 读取缓存的上报事件
    public List<ReportDispatcherImpl.CachedEntry> loadEvents() {
        synchronized (this) {
            List<ReportDispatcherImpl.CachedEntry> list = new LinkedList<>();
            if (!initialized.get()) {
                init();
                return list;
            }
            Cursor cursor = null;
            try {
                // Failures from the query are not caught and reach the caller; the finally block
                // still closes the cursor.
                cursor = ProviderClient.query(
                        context,
                        StringDecoder.fff(""),
                        new String[]{StringDecoder.fff(""), StringDecoder.fff("")},
                        StringDecoder.fff(""),
                        new String[]{String.valueOf(5)},
                        null,
                        null,
                        null
                );
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndex(StringDecoder.fff("")));
                        String payload = cursor.getString(cursor.getColumnIndex(StringDecoder.fff("")));
                        try {
                            // Rows whose payload is not valid JSON are skipped instead of failing
                            // the whole load.
                            JSONObject o = new JSONObject(payload);
                            list.add(new ReportDispatcherImpl.CachedEntry(id, o));
                        } catch (Exception ignore) {
                            // 跳过格式错误项
                        }
                    }
                }
            } finally {
                if (cursor != null) cursor.close();
            }
            return list;
        }
    }

}
