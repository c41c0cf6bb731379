/*
 * Static logging gate around android.util.Log: a message is written only when logLevel is at or
 * below the method's threshold, so lower levels produce more output. verbose needs 2 or less,
 * debug and report 3 or less, and i 4 or less; with the default of 4 only i writes anything.
 */
package to.jp.df.download;

import android.text.TextUtils;
import android.util.Log;

public class DebugLog {
    private static int logLevel = 4;

    /**
     * No range check: any int is accepted, and a value above 4 silences every method.
     */
    public static void setLevel(int level) {
        logLevel = level;
    }

    public static boolean isDebugEnabled() {
        return logLevel <= 3;
    }

    /**
     * Unlike the other methods, this passes tag unchanged instead of through buildTag.
     */
    public static void verbose(String tag, String message) {
        if (message != null && logLevel <= 2) {
            Log.v(tag, message);
        }
    }

    public static void debugMessage(String message) {
        debug(Endecoder.decode(""), message);
    }

    /**
     * A null or empty tag yields the decoded prefix alone; otherwise that prefix is joined in
     * front of tag.
     */
    public static String buildTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            return Endecoder.decode("") + tag;
        }
        return Endecoder.decode("");
    }

    public static void debug(String tag, String message) {
        if (message != null && logLevel <= 3) {
            Log.d(buildTag(tag), message);
        }
    }

    /** Logs an info line while info logging is on. */
    public static void i(String tag, String message) {
        if (message != null && logLevel <= 4) {
            Log.i(buildTag(tag), message);
        }
    }

    /** Logs a caught error while debug logging is on. */
    public static void report(Throwable error) {
        // A null error is skipped even when logging is on.
        if (error != null && logLevel <= 3) {
            Log.w(buildTag(Endecoder.decode("")), error);
        }
    }
}
