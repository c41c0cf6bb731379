/*
 * Gives static entry points over AppLog: start, stop and logEvent forward their arguments
 * unchanged, and dispatchEvent hands events to EventDispatcher2. init keeps the given config in a
 * volatile field so a value stored on one thread is seen on others.
 */
package to.jp.df.download;

import android.content.Context;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

public class AppLogFacade {

    private static final String logTag = StringDecoder.decode("");

    public static void dispatchEvent(EventRecord5 event) {
        EventDispatcher2.dispatch(event);
    }

    private static volatile AppLogConfigBuilder.Config config;

    /** Takes the app's AppLog settings (AppAnalytics); the AppLog stand-in has no server to register with. */
    public static void init(AppLogConfigBuilder.Config appLogConfig) {
        config = appLogConfig;
    }

    public static void start(Context context) {
        AppLog.fff(context);
    }

    public static void stop(Context context) {
        AppLog.ffe(context);
    }

    public static void logEvent(Context context, String category, String tag, String label, long ext, long ext_json, boolean is_ad_event, JSONObject obj) {
        AppLog.fff(context, category, tag, label, ext, ext_json, is_ad_event, obj);
    }

    /**
     * Shorthand that logs the event as a non-ad event by passing false for is_ad_event.
     */
    public static void logEvent(Context context, String category, String tag, String label, long ext, long ext_json, JSONObject obj) {
        logEvent(context, category, tag, label, ext, ext_json, false, obj);
    }
}
