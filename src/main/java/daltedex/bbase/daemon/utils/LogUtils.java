package daltedex.bbase.daemon.utils;

import android.util.Log;

/** Log of the keep-alive daemon. */
public final class LogUtils {
    private static final String TAG = "bbase.daemon";

    private LogUtils() {
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
