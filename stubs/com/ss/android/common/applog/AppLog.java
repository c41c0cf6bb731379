// Stand-in for the old TT AppLog SDK's com.ss.android.common.applog.AppLog (not served): called members only.
// No log server here: the log URL comes from the setting LOG_SERVER_SETTING (unset: the log uploader keeps its
// logs), the ad-log URL is absent; events and page
// sessions are taken and dropped; the device is not registered (device id 0).
package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import to.jp.df.download.JoinPoint;

public class AppLog {
    /** Keys of the common parameters the log uploader copies into its requests. */
    public static final String[] fff = new String[0];

    /** Settings of the log sender. */
    public static class ffm {
    }

    private AppLog() {
    }

    /** Device id given by the (absent) register server. */
    public static long fen() {
        return 0L;
    }

    /** Install id given by the (absent) register server. */
    public static String fes() {
        return "";
    }

    public static String fff(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /** A page resumed. */
    public static void fff(Context context) {
    }

    /** A page paused. */
    public static void ffe(Context context) {
    }

    public static void fff(Context context, String category, String tag, String label, long value, long extValue,
                           boolean adEvent, JSONObject extra) {
    }

    /** Whether sending is backed off. */
    public static boolean ffd() {
        return false;
    }

    /** Setting (a Java system property) with the URL of the log server, e.g. set by a test to a local server. */
    public static final String LOG_SERVER_SETTING = "applog.server";

    /** URL of the log server: the setting's value, null when it is unset. */
    public static String ffm() {
        return System.getProperty(LOG_SERVER_SETTING);
    }

    /** URL of the ad-log server. */
    public static String ffi() {
        return null;
    }

    /** Whether logs are sent compressed. */
    public static boolean ffj() {
        return false;
    }

    /** The woven SharedPreferences apply() of AppLog's preferences. */
    public static void fff(AppLog appLog, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }

    /** The woven SharedPreferences commit() of AppLog's preferences. */
    public static void ffe(AppLog appLog, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.commit();
    }
}
