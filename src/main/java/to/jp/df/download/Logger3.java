package to.jp.df.download;

import android.util.Log;

/** Log of the session reporter and the device info collector: debug lines only while the app runs in debug mode. */
final class Logger3 {
    private Logger3() {
    }

    static boolean isDebug() {
        return GlobalConfig.isDebugEnabled();
    }

    static boolean isDebugEnabled() {
        return isDebug();
    }

    static boolean isEnabled() {
        return isDebug();
    }

    static void debug(String tag, String msg) {
        if (isDebug()) Log.d(tag, msg);
    }

    static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    static void log(String tag, String msg) {
        debug(tag, msg);
    }

    static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
