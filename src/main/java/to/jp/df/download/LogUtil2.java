package to.jp.df.download;

import android.util.Log;

/** Log of the plugin loader. */
public final class LogUtil2 {
    private LogUtil2() {
    }

    private static String tag(String tag) {
        return tag;
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag(tag), String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void logThrowable(String tag, Throwable t) {
        Log.w(tag(tag), t);
    }
}
