/*
 * Records how long the current process has been running and how often it resumed after long
 * pauses, keeping these counters per process name in a preference store. init must run first: it
 * resolves the process name, keeps the context, reporter and launch counter, then calls
 * startMonitor. startMonitor reports the counters stored by an earlier run, if any, and then
 * resets them for this run. A background thread then loops forever, writing the elapsed uptime
 * and, when the time between two wakeups exceeds three minutes, adding that gap to a total and
 * counting one wakeup. All these steps share the static fields below.
 */
package to.jp.df.download;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.List;

public class AppRuntimeStats {
    private static Context appContext;
    private static Reporter logger;
    private static SharedPreferenceHelper store;
    /**
     * startTime is taken when the class is initialized, not when init is called, so the uptime the
     * monitor writes counts from class loading; elapsedRealtime keeps counting while the device
     * sleeps.
     */
    public static long startTime = SystemClock.elapsedRealtime();

    public static int pid = android.os.Process.myPid();
    public static String processName;
    private static LaunchCounter reporter;

    /**
     * Calling init again updates the fields, but startMonitor returns early after the first call,
     * so only the first call reports and resets the counters.
     */
    public static void init(Context context, Reporter logger, LaunchCounter launchCounter) {
        processName = getCurrentProcessName(context);

        AppRuntimeStats.logger = logger;
        appContext = context;
        store = new SharedPreferenceHelper(context, StringDecoder.decode(""));

        reporter = launchCounter;

        startMonitor();
    }

    /**
     * Each key combines a per-counter prefix with the process name, so every process of the app
     * keeps separate counters in the one shared store.
     */
    static private String buildKey(String prefix, String processName) {
        return String.format(StringDecoder.decode(""), prefix, processName);
    }


    static private void reportDeviceInfo(String processName) {
        // When the checked counter is zero, no report is sent; recordTimers later in startMonitor
        // rewrites the counters either way.
        if (store.getLong(buildKey(StringDecoder.decode(""), processName)) == 0L) {
            return;
        }

        HashMap<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put(StringDecoder.decode(""), "" + store.getLong(buildKey(StringDecoder.decode(""), processName)));
        deviceInfo.put(StringDecoder.decode(""), "" + store.getLong(buildKey(StringDecoder.decode(""), processName)));
        deviceInfo.put(StringDecoder.decode(""), "" + store.getLong(buildKey(StringDecoder.decode(""), processName)));
        deviceInfo.put(StringDecoder.decode(""), "" + store.getLong(buildKey(StringDecoder.decode(""), processName)));
        deviceInfo.put(StringDecoder.decode(""), "" + Build.VERSION.SDK_INT);
        deviceInfo.put(StringDecoder.decode(""), "" + reporter.getLaunchCount());
        // The permission result is sent as the text "true" or "false", next to the SDK level and
        // the launch count.
        boolean hasPermission = ContextCompat.checkSelfPermission(appContext, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED;
        deviceInfo.put(StringDecoder.decode(""), "" + hasPermission);
        logger.report(StringDecoder.decode(""), deviceInfo);
    }

    static private void recordTimers(String processName) {
        // Runs after reportDeviceInfo so the earlier run's values are sent before they are
        // overwritten: one counter gets this run's start time and the other three are set to zero.
        store.putLong(buildKey(StringDecoder.decode(""), processName), startTime);
        store.putLong(buildKey(StringDecoder.decode(""), processName), 0);
        store.putLong(buildKey(StringDecoder.decode(""), processName), 0);
        store.putLong(buildKey(StringDecoder.decode(""), processName), 0);
    }

    /**
     * Guards startMonitor so the report, the reset and the monitor thread happen once per process.
     */
    private static boolean started = false;

    static private void startMonitor() {
        if (started) {
            return;
        }
        started = true;

        reportDeviceInfo(processName);
        recordTimers(processName);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long lastTime = SystemClock.elapsedRealtime();
                while (true) {
                    long currentTime = SystemClock.elapsedRealtime();

                    // The uptime counter is overwritten on each pass, so it holds the latest
                    // elapsed time since startTime.
                    store.putLong(buildKey(StringDecoder.decode(""), processName), currentTime - startTime);

                    long duration = currentTime - lastTime;
                    // A gap longer than any planned sleep means the thread was held back; the
                    // whole gap is added to a total and one wakeup is counted. Example: a 60 s
                    // sleep that ends after 300000 ms gives 300000 > 180000, so 300000 is added
                    // and the count rises by 1.
                    if (duration > 3 * 60000) {     // 3 minutes gap
                        // add gap
                        store.addToLong(buildKey(StringDecoder.decode(""), processName), duration);
                        // new awake
                        store.addToLong(buildKey(StringDecoder.decode(""), processName), 1);
                    }

                    try {
                        // The sleep grows with uptime: 1 s during the first minute, 5 s until five
                        // minutes, then 60 s, so the three-minute threshold stays above every
                        // planned sleep.
                        if (currentTime - startTime < 60 * 1000) {
                            Thread.sleep(1000);
                        } else if (currentTime - startTime < 5 * 60 * 1000) {
                            Thread.sleep(5000);
                        } else {
                            Thread.sleep(60000);
                        }
                    } catch (InterruptedException e) {
                        // An interrupt only ends the current sleep; the loop goes on, so
                        // interrupting cannot stop this thread.
                        e.printStackTrace();
                    }

                    // lastTime takes the time read before the sleep, so the next duration covers
                    // that sleep plus any extra delay.
                    lastTime = currentTime;
                }
            }
        });
        thread.start();
    }

    /**
     * Returns null when the activity manager or the process list is unavailable or no entry
     * matches this pid. Otherwise it returns the part of the name after the last separator, or a
     * fixed fallback when the name has no separator.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(StringDecoder.decode("")));
        if (activityManager == null) {
            return null;
        }

        List<ActivityManager.RunningAppProcessInfo> procInfos = null;
        try {
            // Any exception from this call is swallowed and treated like a null list.
            procInfos = activityManager.getRunningAppProcesses();
        } catch (Exception ignored) {
        }

        if (procInfos == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
            if (appProcess.pid == android.os.Process.myPid() && !TextUtils.isEmpty(appProcess.processName)) {
                int index = appProcess.processName.lastIndexOf(StringDecoder.decode(""));
                if (index >= 0) {
                    return appProcess.processName.substring(index + 1);
                }

                return StringDecoder.decode("");
            }
        }

        return null;
    }
}
