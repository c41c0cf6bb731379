package to.jp.df.download;

import android.util.Log;

/** Errors of the monitors themselves: logged, never thrown on. */
final class ErrorReporter {
    private ErrorReporter() {
    }

    static void report(Throwable t) {
        Log.w("MainThreadMonitor", "monitor error", t);
    }
}
