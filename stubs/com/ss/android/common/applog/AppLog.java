// Stand-in for the old TT AppLog SDK's com.ss.android.common.applog.AppLog (not served): called members only.
// Each event is kept as a log and queued for the one LogUploader this class starts (with the first context it is
// given), which posts it to the URL of the setting LOG_SERVER_SETTING (unset: the uploader keeps its logs); the
// ad-log URL is absent, page sessions are not kept, the device is not registered (device id 0).
package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.JoinPoint;
import to.jp.df.download.LogUploader;
import to.jp.df.download.PendingLog;
import to.jp.df.download.PrefsBase;
import to.jp.df.download.SendTask;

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

    /** The log uploader's queue of events, and the uploader (started with the first context given). */
    private static final LinkedList<PrefsBase> queue = new LinkedList<>();
    private static LogUploader uploader;
    private static long lastLogId;

    private static synchronized void startUploader(Context context) {
        if (uploader != null || context == null) {
            return;
        }
        uploader = new LogUploader(context.getApplicationContext(), new JSONObject(), queue, new AtomicBoolean(),
                new ffm(), null, new ConcurrentHashMap<String, String>(), new ConcurrentHashMap<String, String>());
        uploader.setDaemon(true);
        uploader.start();
    }

    /** A page resumed. */
    public static void fff(Context context) {
        startUploader(context);
    }

    /** A page paused. */
    public static void ffe(Context context) {
    }

    public static void fff(Context context, String category, String tag, String label, long value, long extValue,
                           boolean adEvent, JSONObject extra) {
        SendTask task = new SendTask();
        task.log = new PendingLog();
        try {
            task.log.content = new JSONObject().put("category", category).put("tag", tag).putOpt("label", label)
                    .put("value", value).put("ext_value", extValue).put("is_ad_event", adEvent ? 1 : 0)
                    .putOpt("params", extra).toString();
        } catch (JSONException e) {
            return;
        }
        task.log.eventTime = System.currentTimeMillis();
        synchronized (queue) {
            task.log.logId = ++lastLogId;
            queue.add(task);
            queue.notifyAll();
        }
        startUploader(context);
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
