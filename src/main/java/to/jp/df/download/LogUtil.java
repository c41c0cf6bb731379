package to.jp.df.download;

import android.util.Log;

public final class LogUtil {
    private static int level;
    private static final String tag;
    public final static LogUtil instance;

    private LogUtil(){};

    public final void setLevel(int logLevel) {
        level = logLevel;
    }

    public static final void logVerbose(String logTag, String log) {
        Checks.checkNotNullParameter(logTag, StringDecoder.decode(""));
        if (level <= 0) {
            Log.v(logTag, log);
        }

    }

    public static final void logDebug(String log) {
        logDebug(tag, log);
    }

    public static final void logDebug(String logTag, String log) {
        Checks.checkNotNullParameter(logTag, StringDecoder.decode(""));
        if (level <= 1) {
            Log.d(logTag, log);
        }

    }

    public static final void logError(String log) {
        logError(tag, log);
    }

    public static final void logError(String logTag, String log) {
        Checks.checkNotNullParameter(logTag, StringDecoder.decode(""));
        if (level <= 4) {
            Log.e(logTag, log);
        }

    }

    public static final void logWarning(String logTag, String log) {
        if (level <= 3) {
            Log.w(logTag, log);
        }
    }

    public static final void logThrowable(String logTag, Throwable throwable) {
        if (level <= 4) {
            Log.e(logTag, String.valueOf(throwable), throwable);
        }
    }

    public static boolean isDebug() {
        return level <= 1;
    }

    public static void d(String logTag, String log) {
        logDebug(logTag, log);
    }

    public static void i(String logTag, String log) {
        if (level <= 2) {
            Log.i(logTag, log);
        }
    }

    public static void w(String logTag, String log) {
        logWarning(logTag, log);
    }

    static {
        tag = StringDecoder.decode("");
        instance = new LogUtil();
    }
}
