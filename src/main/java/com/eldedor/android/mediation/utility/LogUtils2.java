package com.eldedor.android.mediation.utility;

import android.util.Log;

import com.eldedor.android.mediation.sdk.ConfigEvent;

/** Debug log of the mediation (callers log only in debug mode). */
public final class LogUtils2 {
    private static final String TAG = "mediation";

    private LogUtils2() {
    }

    private static String prefix(ConfigEvent event) {
        return event == null ? "" : "[" + event.functionId + "] ";
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(msg));
    }

    public static void log(ConfigEvent event, String msg) {
        Log.d(TAG, prefix(event) + msg);
    }

    public static void logWithEvent(ConfigEvent event, String msg) {
        Log.d(TAG, prefix(event) + msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void verbose(ConfigEvent event, String msg) {
        Log.v(TAG, prefix(event) + msg);
    }

    public static void info(ConfigEvent event, String msg) {
        Log.i(TAG, prefix(event) + msg);
    }

    public static void warn(ConfigEvent event, String msg) {
        Log.w(TAG, prefix(event) + msg);
    }
}
