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

    static {
        tag = StringDecoder.decode("");
        instance = new LogUtil();
    }
}
