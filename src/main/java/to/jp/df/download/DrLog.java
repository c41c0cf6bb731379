package to.jp.df.download;

import android.util.Log;

/** Debug log of the device-id code, written only while GlobalFlags.enabled is on. */
final class DrLog {
    private DrLog() {
    }

    static void logDebug(String tag, String message) {
        if (GlobalFlags.enabled) {
            Log.d(tag, message);
        }
    }

    static void logError(String tag, String message, Throwable error) {
        if (GlobalFlags.enabled) {
            Log.e(tag, message, error);
        }
    }
}
