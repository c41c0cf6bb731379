package to.jp.df.download;

import android.util.Log;

/** Errors of the crash monitors themselves: logged, never thrown on. */
final class ErrorLogger {
    private static final String TAG = "CrashMonitor";

    private ErrorLogger() {
    }

    static void log(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    static void log(Throwable throwable) {
        Log.e(TAG, "crash monitor error", throwable);
    }

    static void warn(Throwable throwable) {
        Log.w(TAG, "crash monitor warning", throwable);
    }
}
