package to.jp.df.download;

import android.util.Log;

import com.daltedex.ezalter.EzalterClient;

/** Log of the experiment SDK: lines are the tag's message and its values; debug lines only in debug mode. */
public final class ExpLogger {
    private ExpLogger() {
    }

    public static void verbose(String tag, String message, Object... values) {
        if (EzalterClient.debugMode) Log.v(tag(tag), line(message, values));
    }

    public static void debug(String tag, String message, Object... values) {
        if (EzalterClient.debugMode) Log.d(tag(tag), line(message, values));
    }

    public static void info(String tag, String message, Object... values) {
        Log.i(tag(tag), line(message, values));
    }

    public static void warn(String tag, String message, Object... values) {
        Log.w(tag(tag), line(message, values));
    }

    public static void logException(Throwable e) {
        Log.w("ezalter", e);
    }

    private static String tag(String tag) {
        return tag;
    }

    private static String line(String message, Object... values) {
        StringBuilder sb = new StringBuilder(message == null ? "" : message);
        for (Object value : values) {
            sb.append(' ').append(value);
        }
        return sb.toString();
    }
}
