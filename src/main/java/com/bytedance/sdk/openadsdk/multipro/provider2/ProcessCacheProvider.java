/*
 * Passes cache, event and report commands from any process to the process that hosts this provider
 * by packing them into Uris handed to ContentResolver.getType. Each static sender builds the
 * shared base Uri, appends a command segment and its query text, and catches every Throwable, so
 * callers never see a failure and the getType reply is ignored. On the receiving side handleUri
 * splits the path, takes the element at index 2 as the command and hands the work to lazily
 * created singletons: three batch uploaders in CacheHolder, an event queue in ServiceHolder and a
 * report dispatcher in ConfigHolder. Most values are passed through UrlCodec before sending, and
 * the matching branch runs UrlCodec.decode before parsing, so the two sides must stay paired.
 */
package com.bytedance.sdk.openadsdk.multipro.provider2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.analytics.BatchUploadThread;
import com.bytedance.sdk.openadsdk.analytics.BatchUploader;
import com.bytedance.sdk.openadsdk.analytics.CacheEntry;
import com.bytedance.sdk.openadsdk.analytics.CounterStore;
import com.bytedance.sdk.openadsdk.analytics.EventDatabase;
import com.bytedance.sdk.openadsdk.analytics.EventStore;
import com.bytedance.sdk.openadsdk.analytics.EventUploader;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.eventqueue.EventSender;
import com.bytedance.sdk.openadsdk.eventqueue.EventQueue;
import com.bytedance.sdk.openadsdk.eventqueue.SqlEventStorage;
import com.bytedance.sdk.openadsdk.multipro.CrossProcessProvider;
import com.bytedance.sdk.openadsdk.multipro.ProviderConfig;
import com.bytedance.sdk.openadsdk.multipro.UrlCodec;
import com.bytedance.sdk.openadsdk.report.cache.ReportDispatcherImpl.CachedEntry;
import com.bytedance.sdk.openadsdk.report.cache.ReportDispatcherImpl;
import com.bytedance.sdk.openadsdk.report.model.ReportPayload;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;
import com.bytedance.sdk.openadsdk.utils.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

/**
 * 跨进程缓存 Provider。
 *
 * 作用：
 * - 通过 ContentProvider 承接跨进程的缓存/发送/上报请求，统一到当前进程。
 * - 内含 CacheHolder/ServiceHolder/ConfigHolder 辅助单例，用于分发处理。
 *
 * 使用：
 * - 本进程调用静态发送方法：sendValue/sendPair/sendList/sendEncoded/sendSignal/sendFlag/ping/pingIfReady；
 * - 宿主进程在 ContentProvider 中路由 Uri，由 handleUri 解析并执行。
 */
public class ProcessCacheProvider implements CrossProcessProvider {

    /** 获取 ContentResolver，失败时返回 null */
    private static ContentResolver getResolver() {
        // Both the Context check and the resolver lookup sit inside the try, so any failure
        // becomes a null return; every sender checks for null and then sends nothing.
        try {
            if (AppContext.getContext() != null) {
                return AppContext.getContext().getContentResolver();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /** 拼接 Provider 基础 Uri 前缀 */
    private static String buildBaseUri() {
        // Every sender appends its command segment to this prefix, and handleUri reads that
        // command back from the path, so the prefix and the split index in handleUri depend on
        // each other.
        return ProviderConfig.baseUri +
                StringDecoder.decode("") + StringDecoder.decode("") +
                StringDecoder.decode("");
    }

    /**
     * 将布尔标志发送到宿主进程。
     * @param flag 布尔值标志
     */
    public static void sendFlag(boolean flag) {
        // Without an application Context nothing is sent; getResolver would also return null, so
        // this check only skips the work earlier.
        if (AppContext.getContext() == null) {
            return;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                String stringValue = StringDecoder.decode("") + String.valueOf(flag);
                // getType serves only to carry the request across processes; its return value is
                // discarded, and the flag travels as its String.valueOf text.
                resolver.getType(Uri.parse(buildBaseUri() + StringDecoder.decode("") + stringValue));
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 将编码后的值发送到宿主进程。
     */
    public static void sendValue(String value) {
        // Null or empty values are dropped before any Uri is built.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                // The encoded value is what the receiving branch passes back through
                // UrlCodec.decode, so changing the encoding here requires the same change there.
                String encoded = UrlCodec.encode(value);
                resolver.getType(
                        Uri.parse(buildBaseUri() + StringDecoder.decode("") + StringDecoder.decode("") + encoded));
            }
        } catch (Throwable e) {
            // Failures are logged with the exception text and not rethrown, so the caller
            // continues as if the send had worked.
            LogUtils2.e(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        }
    }

    /**
     * 将编码后的键与布尔值发送到宿主进程。
     */
    public static void sendPair(String key, boolean value) {
        // A null or empty key sends nothing; the boolean alone is never sent.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                // Only the key is encoded; the boolean goes as plain String.valueOf text, which
                // needs no encoding.
                String encodedKey = UrlCodec.encode(key);
                String stringValue = StringDecoder.decode("") + encodedKey +
                        StringDecoder.decode("") + String.valueOf(value);
                resolver.getType(
                        Uri.parse(buildBaseUri() + StringDecoder.decode("") + stringValue));
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 将键与编码后的列表一次性发送到宿主进程。
     */
    public static void sendList(String key, List<String> list, boolean flag) {
        // Nothing is sent for an empty key or for a null or empty list, so the receiver never gets
        // a list command without items.
        if (TextUtils.isEmpty(key) || list == null || list.isEmpty()) {
            return;
        }
        try {
            StringBuilder builder = new StringBuilder();
            // Each item is encoded on its own and followed by the separator, then the joined text
            // is encoded once more; for items a and b the query value is encode(encode(a) + sep +
            // encode(b) + sep), which the list branch of handleUri unwraps in reverse order.
            for (String item : list) {
                builder.append(UrlCodec.encode(item));
                builder.append(StringDecoder.decode(""));
            }
            String encodedList = UrlCodec.encode(builder.toString());
            String query = StringDecoder.decode("") + key +
                    StringDecoder.decode("") + encodedList +
                    StringDecoder.decode("") + String.valueOf(flag);
            // The resolver is looked up only after the query is built, so an encoding failure
            // above skips the lookup entirely.
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                resolver.getType(
                        Uri.parse(buildBaseUri() + StringDecoder.decode("") + query));
            }
        } catch (Throwable ignored) {
        }
    }

    /** 将值经 UrlCodec 编码后发送到宿主进程 */
    public static void sendEncoded(String value) {
        // Null or empty values are dropped; the value is encoded like sendValue does, without the
        // log lines.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                String encoded = UrlCodec.encode(value);
                resolver.getType(
                        Uri.parse(buildBaseUri() + StringDecoder.decode("") + StringDecoder.decode("") + encoded));
            }
        } catch (Throwable ignored) {
        }
    }

    /**
      * 将原始值（不编码）发送到宿主进程。
      */
    public static void sendSignal(String signal) {
        // The signal is appended without encoding, so it must already be text that can sit in a
        // Uri unchanged.
        if (TextUtils.isEmpty(signal)) {
            return;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                resolver.getType(
                        Uri.parse(buildBaseUri() + StringDecoder.decode("") + StringDecoder.decode("") + signal));
            }
        } catch (Throwable ignored) {
        }
    }

    /**
      * 向宿主进程发送不带参数的指令。
      */
    public static void ping() {
        // Unlike pingIfReady there is no Context check first; getResolver still returns null
        // without a Context, so the call then does nothing.
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                resolver.getType(Uri.parse(buildBaseUri() + StringDecoder.decode("")));
            }
        } catch (Throwable ignored) {
        }
    }

    /** 仅在应用 Context 可用时发送不带参数的指令 */
    public static void pingIfReady() {
        // The Context check returns before any Uri is built; otherwise this matches ping.
        if (AppContext.getContext() == null) {
            return;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                resolver.getType(Uri.parse(buildBaseUri() + StringDecoder.decode("")));
            }
        } catch (Throwable ignored) {
        }
    }

    private Context context;

    /**
     * 初始化 Provider，保存传入的 Context。
     * @param context 传入的 Context
     */
    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * 本 Provider 的标识。
     * @return authority 字符串
     */
    @NonNull
    @Override
    public String getAuthority() {
        return StringDecoder.decode("");
    }

    /**
     * 处理来自客户端进程的 Uri 调用。
     * @param uri 客户端传来的命令
     * @return 始终返回 null
     */
    @Override
    public String handleUri(@NonNull Uri uri) {
        // The command is the element at index 2 of the split path, which is where the base prefix
        // plus command segment built by the senders place it.
        String path = uri.getPath();
        String command = path.split(StringDecoder.decode(""))[2];
        // 刷新统计缓存
        if (StringDecoder.decode("").equals(command)) {
            LogUtils2.debug(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            // The entry cache is created on first use by any command that touches it, so a flush
            // may be the call that builds it.
            CacheHolder.getEntryCache().flush();
        }
        // 按标记刷新持久化或非持久化缓存
        else if (StringDecoder.decode("").equals(command)) {
            LogUtils2.debug(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            // The flag picks between the persistent cache (CounterStore with the default config)
            // and the fallback cache (EventStore with the alternate config); any text other than
            // true selects the fallback.
            Boolean persistFlag = Boolean.valueOf(uri.getQueryParameter(StringDecoder.decode("")));
            if (persistFlag) {
                CacheHolder.getPersistCache().flush();
            } else {
                CacheHolder.getFallbackCache().flush();
            }
        }
        // 向统计缓存添加一条记录
        else if (StringDecoder.decode("").equals(command)) {
            LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            String data = uri.getQueryParameter(StringDecoder.decode(""));
            String decoded = UrlCodec.decode(data);
            // A null result from fromJson is dropped without touching the cache.
            CacheEntry entry = CacheEntry.fromJson(decoded);
            if (entry != null) {
                CacheHolder.getEntryCache().addItem(entry);
            }
        }
        // 按标记向持久化或非持久化缓存添加一条记录
        else if (StringDecoder.decode("").equals(command)) {
            // Both query values are read before parsing; the flag decides which of the two
            // CachedEntry caches receives the item.
            Boolean persistFlag = Boolean.valueOf(uri.getQueryParameter(StringDecoder.decode("")));
            String data = uri.getQueryParameter(StringDecoder.decode(""));
            String decoded = UrlCodec.decode(data);
            CachedEntry payload = CachedEntry.parse(decoded);
            // A null parse result ends the call here, before either cache is created or touched.
            if (payload == null) {
                return null;
            }
            if (persistFlag) {
                CacheHolder.getPersistCache().addItem(payload);
            } else {
                CacheHolder.getFallbackCache().addItem(payload);
            }
        }
        // 解码列表并交给事件服务发送
        else if (StringDecoder.decode("").equals(command)) {
            // The whole list branch is wrapped, so a missing parameter or a decode failure drops
            // the request instead of reaching the caller.
            try {
                String tag = uri.getQueryParameter(StringDecoder.decode(""));
                boolean flag = Boolean.valueOf(uri.getQueryParameter(StringDecoder.decode("")));
                String listData = uri.getQueryParameter(StringDecoder.decode(""));
                String decodedList = UrlCodec.decode(listData);
                // The outer layer added by sendList is removed first; each piece is then decoded
                // on its own, and empty results are skipped so the trailing separator cannot add
                // an empty item.
                String[] encodedItems = decodedList.split(StringDecoder.decode(""));
                if (encodedItems.length > 0) {
                    List<String> itemList = new ArrayList<>();
                    for (String raw : encodedItems) {
                        String decoded = UrlCodec.decode(raw);
                        if (!TextUtils.isEmpty(decoded)) {
                            itemList.add(decoded);
                        }
                    }
                    // send is reached whenever the split gives at least one piece, even if every
                    // piece decoded empty and itemList stays empty.
                    ServiceHolder.getService().send(tag, itemList, flag);
                }
            } catch (Throwable ignored) {
            }
        }
        // 发送待处理事件
        else if (StringDecoder.decode("").equals(command)) {
            String trigger = uri.getQueryParameter(StringDecoder.decode(""));
            // The trigger query value is forwarded as read, null included.
            ServiceHolder.getService().sendPending(trigger);
            LogUtils2.debug(StringDecoder.decode(""), StringDecoder.decode("") + trigger);
        }
        // 触发上报分发
        else if (StringDecoder.decode("").equals(command)) {
            // Runs on the shared ReportDispatcherImpl, created on first use by ConfigHolder.
            ConfigHolder.getConfig().dispatchPending();
        }
        // 上报解码后的 JSON 数据
        else if (StringDecoder.decode("").equals(command)) {
            // The decoded text is wrapped in a JsonPayload; empty text is skipped, while non-empty
            // text that is not valid JSON still reaches report with a null json.
            String query = UrlCodec.decode(uri.getQueryParameter(StringDecoder.decode("")));
            if (!TextUtils.isEmpty(query)) {
                ConfigHolder.getConfig().report(JsonPayload.fromString(query));
            }
        }
        // Every command path returns null; the senders ignore the getType reply.
        return null;
    }

    /**
     * 不支持更新操作。
     */
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    /**
     * 删除操作不实现。
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    /**
     * 查询入口不使用。
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    /**
     * 入库入口不使用。
     */
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    /**
     * 无需释放资源。
     */
    @Override
    public void release() {
    }

    /**
     * Holds three batch uploaders as lazily built singletons using double-checked locking on
     * AppContext.class; the volatile fields make a fully built reference visible to threads that
     * skip the lock.
     */
    static class CacheHolder {
        private static volatile BatchUploader<CacheEntry> entryCache;
        private static volatile BatchUploader<CachedEntry> persistCache;
        private static volatile BatchUploader<CachedEntry> fallbackCache;

        /**
         * 获取统计缓存，如果不存在则创建。
         */
        static BatchUploader<CacheEntry> getEntryCache() {
            if (entryCache == null) {
                synchronized (AppContext.class) {
                    if (entryCache == null) {
                        // Unlike the two uploaders from createCache, this one is backed by
                        // EventDatabase and runs on AppContext's looper instead of receiving a
                        // null looper.
                        EventDatabase store = new EventDatabase(AppContext.getContext());
                        // createDefault 通过类型化的 null 引用调用
                        entryCache = new BatchUploader<>(store, AppContext.getLooper(),
                                ((BatchUploadThread.BatchConfig) null).createDefault(), createAvailabilityCheck());
                    }
                }
            }
            return entryCache;
        }

        /**
         * 获取非持久化缓存。
         */
        public static BatchUploader<CachedEntry> getFallbackCache() {
            if (fallbackCache == null) {
                synchronized (AppContext.class) {
                    if (fallbackCache == null) {
                        // The non-persistent variant, built through createCache with persistent
                        // set to false.
                        fallbackCache = createCache(StringDecoder.decode(""), StringDecoder.decode(""), false);
                    }
                }
            }
            return fallbackCache;
        }

        /**
         * 获取持久化缓存。
         */
        public static BatchUploader<CachedEntry> getPersistCache() {
            if (persistCache == null) {
                synchronized (AppContext.class) {
                    if (persistCache == null) {
                        // The persistent variant, built through createCache with persistent set to
                        // true.
                        persistCache = createCache(StringDecoder.decode(""), StringDecoder.decode(""), true);
                    }
                }
            }
            return persistCache;
        }

        /**
         * 生成统一的 BatchUploader。
         */
        public static BatchUploader<CachedEntry> createCache(String tagKey, String tagValue, boolean persistent) {
            // The same store, config and network condition are passed to both EventUploader and
            // BatchUploader, so batching and uploading share one store and one rule for when
            // uploads may run.
            EventStore counter;
            BatchUploadThread.BatchConfig config;
            if (persistent) {
                counter = new CounterStore(AppContext.getContext());
                config = ((BatchUploadThread.BatchConfig) null).createDefault();
            } else {
                config = ((BatchUploadThread.BatchConfig) null).createAlternate();
                counter = new EventStore(AppContext.getContext());
            }
            BatchUploadThread.UploadCondition condition = createAvailabilityCheck();
            EventUploader uploader = new EventUploader(tagKey, tagValue, counter, null, config, condition);
            return new BatchUploader<>(counter, null, config, condition, uploader);
        }

        /**
         * 网络可用性检查。
         */
        private static BatchUploadThread.UploadCondition createAvailabilityCheck() {
            // A new condition is built for each uploader; it asks for network availability on
            // every call instead of caching the answer.
            return new BatchUploadThread.UploadCondition() {
                @Override
                public boolean isUploadAllowed() {
                    return NetworkUtils2.isNetworkAvailable(AppContext.getContext());
                }
            };
        }
    }

    /**
     * Lazily creates one EventSender backed by SqlEventStorage, using double-checked locking on
     * EventQueue.class and a volatile field.
     */
    static class ServiceHolder {
        private static volatile EventQueue service;

        public static EventQueue getService() {
            if (service == null) {
                synchronized (EventQueue.class) {
                    if (service == null) {
                        service = new EventSender(AppContext.getContext(), new SqlEventStorage(AppContext.getContext()));
                    }
                }
            }
            return service;
        }
    }

    /**
     * Lazily creates one ReportDispatcherImpl, using double-checked locking on its class and a
     * volatile field.
     */
    static class ConfigHolder {
        private static volatile ReportDispatcherImpl config;

        public static ReportDispatcherImpl getConfig() {
            if (config == null) {
                synchronized (ReportDispatcherImpl.class) {
                    if (config == null) {
                        config = new ReportDispatcherImpl();
                    }
                }
            }
            return config;
        }
    }


    /**
     * Adapts decoded query text to ReportPayload for the report branch of handleUri.
     */
    static class JsonPayload implements ReportPayload {
        JSONObject json;

        private static JsonPayload fromString(String data) {
            return new JsonPayload(data);
        }

        private JsonPayload(String json) {
            try {
                // A parse failure is swallowed and leaves json null, which getJson then returns as
                // is.
                this.json = new JSONObject(json);
            } catch (Throwable ignored) {
            }
        }

        @Override
        public JSONObject getJson() {
            return json;
        }
    }
}
