// Stand-in for the TT AppLog SDK's logger (renamed into this package): keeps the log level AppAnalytics sets.
package to.jp.df.download;

public final class LogUtils {
    private static volatile int logLevel = android.util.Log.INFO;

    private LogUtils() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
