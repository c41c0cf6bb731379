package to.jp.df.download;

import android.util.Log;

/** The app's log: messages go to the printer the app sets, which decides what is logged. */
public final class Logger {

    /** Writes log lines to Android's log; the app's printer says which are loggable. */
    public static class BasePrinter {
        public boolean isLoggable(String tag, int priority) {
            return true;
        }

        public void printLog(int priority, String tag, String msg, Throwable throwable) {
            Log.println(priority, tag == null ? "Logger" : tag,
                    throwable == null ? msg : msg + '\n' + Log.getStackTraceString(throwable));
        }
    }

    private static volatile BasePrinter printer = new BasePrinter();

    private Logger() {
    }

    public static void setPrinter(BasePrinter newPrinter) {
        printer = newPrinter == null ? new BasePrinter() : newPrinter;
    }

    public static void logDebug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void logError(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void logWithDefaultFlags(int priority, String tag, String msg) {
        log(priority, tag, msg, null);
    }

    private static void log(int priority, String tag, String msg, Throwable throwable) {
        BasePrinter p = printer;
        if (p.isLoggable(tag, priority)) {
            p.printLog(priority, tag, String.valueOf(msg), throwable);
        }
    }
}
