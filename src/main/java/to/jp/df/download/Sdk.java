package to.jp.df.download;

import com.daltedex.business.bbase;

import java.util.HashMap;
import java.util.Map;

/**
 * Facade of the usage-tracking SDK: started with the upload config (AnalyticsReporter), it hands tracked events to
 * the framework's usage recorder while it is enabled.
 */
public final class Sdk {
    /** The upload config the SDK was started with, or null before init. */
    public static WebClientConfig config;
    private static volatile boolean enabled = true;
    private static volatile long timeOffset;

    private Sdk() {
    }

    public static synchronized void init(WebClientConfig uploadConfig) {
        if (uploadConfig == null) {
            throw new IllegalArgumentException("no upload config");
        }
        config = uploadConfig;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static boolean isDebugEnabled() {
        return bbase.isDebug();
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** Now on the server's clock (the local clock plus the offset the time sync found). */
    public static long getCurrentTimeWithOffset() {
        return System.currentTimeMillis() + timeOffset;
    }

    public static void setTimeOffset(long offset) {
        timeOffset = offset;
    }

    public static void trackEvent(String target, String type, String value) {
        if (enabled) {
            Map<String, Object> params = new HashMap<>();
            params.put(type, value);
            bbase.usage().fff(target, params);
        }
    }

    public static void trackEventWithProperties(String target, String name, Map<String, Object> properties) {
        if (enabled) {
            bbase.usage().fff(target, name, properties);
        }
    }
}
