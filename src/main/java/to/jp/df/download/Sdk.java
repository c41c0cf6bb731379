package to.jp.df.download;

import com.daltedex.business.bbase;

import java.util.HashMap;
import java.util.Map;

/**
 * Facade of the usage SDK: started with the upload config (AnalyticsReporter, Analytics), it keeps tracked
 * usage records in its cache (UsageCacheManager), which uploads them in batches (to.jp.df.nb.UsageUploader).
 */
public final class Sdk {
    /** The upload config the SDK was started with, or null before init. */
    public static WebClientConfig config;
    private static UsageCacheManager cache;
    private static ServerTimeSync timeSync;
    private static volatile long timeOffset;

    private Sdk() {
    }

    public static synchronized void init(WebClientConfig uploadConfig) {
        if (uploadConfig == null) {
            throw new IllegalArgumentException("no upload config");
        }
        if (cache != null) {
            return;
        }
        config = uploadConfig;
        cache = new UsageCacheManager(uploadConfig);
        timeSync = new ServerTimeSync(uploadConfig);
    }

    /** The sync of the server's clock (started when a usable network comes up), null before init. */
    public static ServerTimeSync getSessionTracker() {
        return timeSync;
    }

    public static boolean isInitialized() {
        return cache != null;
    }

    public static boolean isDebugEnabled() {
        return bbase.isDebug();
    }

    /** Uploads what the cache holds (now when asked to make sure, else within the refresh interval). */
    public static void setEnabled(boolean ensure) {
        if (cache != null) {
            cache.requestUpload(ensure);
        }
    }

    /** Now on the server's clock (the local clock plus the offset the time sync found). */
    public static long getCurrentTimeWithOffset() {
        return System.currentTimeMillis() + timeOffset;
    }

    public static void setTimeOffset(long offset) {
        timeOffset = offset;
    }

    public static void trackEvent(String target, String type, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put(type, value);
        trackEventWithProperties(target, type, params);
    }

    /** Records a usage record (type, path, values) in the cache. */
    public static void trackEventWithProperties(String target, String name, Map<String, Object> properties) {
        if (cache != null && properties != null) {
            cache.recordUsage(target, name, new HashMap<>(properties));
        }
    }
}
