/*
 * Receives main-thread lag events from LooperMonitor, filters them by type and score, and hands
 * the qualifying ones to a Reporter as key/value maps. start stores the application context and
 * reporter, builds the LooperMonitor config once, initialises LooperMonitor with this object as
 * its listener and starts it. scheduleAutoStop pauses sampling ten seconds later unless
 * resumeMonitoring cancels it first. onLagDetected moves each event to an IO background thread,
 * where handleLag applies thresholds, buildReport flattens the stack into a map, and sendReport
 * delivers at most 100 reports for the singleton's lifetime.
 */
package to.jp.df.download;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.colibrow.daltedex.monitorcompat2.R;
import com.colibrow.daltedex.monitorcompat2.backgroundmonitor.utils.BackgroundExecutor;
import com.colibrow.daltedex.monitorcompat2.loopermonitor.LooperMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LagMonitor implements LagListener {
    private static final String TAG_DEBUG = StringDecoder.decode("");
    private static final String TAG_ERROR = StringDecoder.decode("");
    private static final String TAG_LAG = StringDecoder.decode("");
    private static final String TAG_REPORT = StringDecoder.decode("");

    public static final String KEY_VERSION = StringDecoder.decode("");
    public static final String KEY_DEVICE = StringDecoder.decode("");
    public static final String KEY_REPORT_TYPE = StringDecoder.decode("");

    public static final String KEY_PROCESS = StringDecoder.decode("");
    public static final String KEY_TYPE = StringDecoder.decode("");
    public static final String KEY_SCORE = StringDecoder.decode("");
    public static final String KEY_STACK = StringDecoder.decode("");
    public static final String KEY_TIME = StringDecoder.decode("");
    public static final String KEY_METHOD = StringDecoder.decode("");
    public static final String KEY_LINE = StringDecoder.decode("");
    public static final String KEY_CALLER = StringDecoder.decode("");
    public static final String KEY_CALLER_LINE = StringDecoder.decode("");
    public static final String KEY_APP_NAME = StringDecoder.decode("");

    /**
     * Class-name prefixes in this set make getMethodType return INAPP_WILDCARD for frames that
     * match none of the reporter's keys; the set starts empty.
     */
    public static final HashSet<String> wildcardPackages = new HashSet<String>() {};
    /**
     * Static but assigned through start; it is replaced by a no-op reporter when null, so later
     * getKeys and report calls need no null checks.
     */
    private static Reporter listener;
    /**
     * Built only on the first start call and never cleared, so its presence is what isMonitoring
     * reports.
     */
    private static LooperMonitor.Config looperMonitor;
    private static LagMonitor instance;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Context appContext;
    /**
     * Incremented on every sendReport call, including those past the cap, and touched from IO
     * worker threads.
     */
    private int reportCount;
    private ArrayList<Map<String, Object>> pendingReports = new ArrayList<>();
    /**
     * True between start or resumeMonitoring and the auto-stop; it keeps LooperMonitor from being
     * paused or resumed twice in a row.
     */
    private boolean running;
    /**
     * Runs on the main thread; removing itself first also drops any duplicate copy still queued.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            stopMonitoring();
        }
    };

    private LagMonitor() {
    }

    public static synchronized LagMonitor getInstance() {
        if (instance == null) {
            instance = new LagMonitor();
        }
        return instance;
    }

    /**
     * Must run before the scheduling methods. appContext is set first because getStorageDir reads
     * it while the config is built. A later call re-initialises LooperMonitor with the new
     * reporter but reuses the first config, with its 100 ms interval and storage path.
     */
    public void start(Context context, Reporter listener) {
        this.appContext = context.getApplicationContext();
        this.listener = listener;
        if (this.listener == null) {
            useEmptyListener();
        }

        if (looperMonitor == null) {
            looperMonitor = LooperMonitor.newConfig()
                .setStoragePath(getStorageDir().getAbsolutePath())
                .setInterval(100);
            if (MonitorConfig.getInstance().isDebugEnabled())
                Logger.logInfo(TAG_DEBUG, String.format(StringDecoder.decode(""), looperMonitor));
            if (MonitorConfig.getInstance().isDebugEnabled())
                Logger.logInfo(TAG_DEBUG, String.format(StringDecoder.decode(""),
                    2000.0, 500.0));
        }

        // Passes the static listener, which by now is the no-op reporter if the caller gave null.
        LooperMonitor.init(appContext, looperMonitor, LagMonitor.listener, this,
                MonitorConfig.getInstance().isDebugEnabled());
        // Cancels any pending auto-stop and starts LooperMonitor, so monitoring is running when
        // start returns.
        stopLooperMonitor();
        this.running = true;
        Logger.logInfo(TAG_DEBUG, StringDecoder.decode(""));
    }

    private void useEmptyListener() {
        listener = new Reporter() {
            @Override
            public List<String> getKeys() { return new ArrayList<String>(); }
            @Override
            public void report(String key, Map val) {}
        };
    }

    /**
     * Stays true once start has built the config, even while sampling is paused.
     */
    public boolean isMonitoring() {
        return looperMonitor != null;
    }

    private void stopLooperMonitor() {
        handler.removeCallbacks(stopRunnable);
        synchronized (this) {
            LooperMonitor.start();
        }
    }

    /**
     * Each call pushes the stop back to ten seconds from now. It is ignored before start and while
     * already paused.
     */
    public void scheduleAutoStop() {
        if (!isMonitoring() || !running) return;
        handler.removeCallbacks(stopRunnable);
        handler.postDelayed(stopRunnable, 10 * 1000);
    }

    private void stopMonitoring() {
        // The running check is outside the lock; the lock only serialises the pause against the
        // resume in resumeMonitoring.
        if (!running) return;
        synchronized (this) {
            Logger.logInfo(TAG_DEBUG, StringDecoder.decode(""));
            LooperMonitor.pause();
            this.running = false;
        }
    }

    public void resumeMonitoring() {
        // Cancels a pending auto-stop even when monitoring is already running, so calling this
        // keeps it on; LooperMonitor is resumed only after a stop.
        handler.removeCallbacks(stopRunnable);
        if (!isMonitoring() || running) return;
        synchronized (this) {
            Logger.logInfo(TAG_DEBUG, StringDecoder.decode(""));
            LooperMonitor.resume();
            this.running = true;
        }
    }

    @Override
    public void onLagDetail(int level, String msg) {
        if (MonitorConfig.getInstance().isDebugEnabled())
            Logger.logWithDefaultFlags(level, level <= Log.INFO ? TAG_DEBUG : TAG_ERROR, msg);
    }

    @Override
    public void onLagDetected(final long timestamp, final LooperMonitor.LAG_TYPE type,
                              final StackTraceElement[] stack, final double score) {
        // Events with fewer than two frames are dropped, because buildReport reads stack[1] as the
        // caller.
        if (stack == null || stack.length < 2) return;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                handleLag(timestamp, type, stack, score);
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    // WORKER
    private void handleLag(long timestamp, LooperMonitor.LAG_TYPE type, StackTraceElement[] stack, double score) {
        // This debug trace uses its own threshold of 2000 for FREEZE and NORMAL, independent of
        // the reporting thresholds below.
        if (MonitorConfig.getInstance().isDebugEnabled()
                && score > 2000
                && (type == LooperMonitor.LAG_TYPE.FREEZE || type == LooperMonitor.LAG_TYPE.NORMAL)) {
            Logger.logDebug(TAG_LAG, String.format(StringDecoder.decode(""), timestamp, type.name(), score));
            for (StackTraceElement e : stack) {
                Logger.logDebug(TAG_LAG, String.format(StringDecoder.decode(""),
                        e.getClassName(), e.getMethodName(), e.getLineNumber()));
            }
        }
        // Reporting thresholds differ by type: API at 500 or more, ROOT at 2000 or more, FREEZE at
        // 5000 or more, and other types never. For example, a FREEZE scoring 3000 is traced in
        // debug mode but not reported, while an API lag of exactly 500 is reported.
        if ((score >= 500.0d && type == LooperMonitor.LAG_TYPE.API) ||
                (score >= 2000.0d && type == LooperMonitor.LAG_TYPE.ROOT) ||
                (score >= 5000.0d && type == LooperMonitor.LAG_TYPE.FREEZE)) {
            if (MonitorConfig.getInstance().isDebugEnabled()) Logger.logError(TAG_REPORT, String.format(StringDecoder.decode(""),
                    timestamp, type.name(), score));
            submitReport(timestamp, type, stack, score);
        }
    }

    @Override
    public void onMessageStart(long timestamp) {
        if (MonitorConfig.getInstance().isDebugEnabled()) Logger.logDebug(TAG_DEBUG, String.format(StringDecoder.decode("") + timestamp));
    }

    @Override
    public void onMessageEnd(long timestamp) {
        if (MonitorConfig.getInstance().isDebugEnabled()) Logger.logDebug(TAG_DEBUG, String.format(StringDecoder.decode("") + timestamp));
    }

    @Override
    public void onLagPercent(int percent) {
        if (MonitorConfig.getInstance().isDebugEnabled()) Logger.logInfo(TAG_DEBUG, String.format(StringDecoder.decode(""), percent));
    }

    private void submitReport(long timestamp, LooperMonitor.LAG_TYPE type, StackTraceElement[] stack, double score) {
        // Reports leave only from the main process, as judged by ProcessUtils.isMainProcess.
        if (!ProcessUtils.isMainProcess(appContext)) return;
        Map<String, Object> report = buildReport(timestamp, type, stack, score);
        sendReport(report);
    }

    private Map<String, Object> buildReport(long timestamp, LooperMonitor.LAG_TYPE type,
                                            StackTraceElement[] stack, double score) {
        // The top frame is the method that lagged and the next frame is its caller.
        StackTraceElement frame = stack[0];
        StackTraceElement caller = stack[1];
        StringBuilder stackStr = new StringBuilder();
        // Counts frames whose class name starts with none of the reporter's keys, and frames are
        // appended only while that count is below 3. With key "com.app" and frames app, android,
        // android, app, android, the count goes 0, 1, 2, 2, 3, so the first four frames are kept.
        // Because the count never resets, no later frames are kept either. With no keys at all,
        // every frame counts, so only the first two are kept.
        int noise = 0;
        for (StackTraceElement element : stack) {
            String packageName = element.getClassName();
            SHIPPED: {
                // getKeys is called again for every frame.
                List<String> pkgs = listener.getKeys();
                if (pkgs != null && pkgs.size() > 0) {
                    for (String p : pkgs) {
                        if (packageName.startsWith(p)) {
                            break SHIPPED;
                        }
                    }
                }
                ++noise;
            }
            if (noise < 3) {
                String trace = String.format(StringDecoder.decode(""),
                        element.getClassName(), element.getMethodName(), element.getLineNumber());
                stackStr.append(trace);
            }
        }

        Map<String, Object> report = new HashMap<>();
        report.put(KEY_TYPE, type.name());
        report.put(KEY_TIME, timestamp);
        // The score is truncated toward zero and stored as text, so 2750.9 becomes "2750", while
        // the timestamp stays a Long.
        report.put(KEY_SCORE, "" + (int)score);
        report.put(KEY_METHOD, String.format(StringDecoder.decode(""),
                frame.getClassName(), frame.getMethodName()));
        report.put(KEY_LINE, "" + frame.getLineNumber());
        report.put(KEY_CALLER, String.format(StringDecoder.decode(""),
                caller.getClassName(), caller.getMethodName()));
        report.put(KEY_CALLER_LINE, "" + caller.getLineNumber());
        report.put(KEY_STACK, stackStr.toString());
        report.put(KEY_PROCESS, ProcessUtils.getProcessTag(appContext));
        report.put(KEY_DEVICE, getDeviceInfo());
        // app_name comes from the monitor library's R class and is resolved through the app's
        // resources.
        report.put(KEY_APP_NAME, appContext.getResources().getString(R.string.app_name));
        return report;
    }

    private void sendReport(Map<String, Object> report) {
        if (MonitorConfig.getInstance().isDebugEnabled()) {
            // Works on a copy, so removing the stack for the summary leaves the map passed to the
            // reporter intact.
            Map<String, Object> reportLite = new HashMap<>(report);
            reportLite.remove(KEY_STACK);
            Logger.logDebug(TAG_REPORT, String.format(StringDecoder.decode(""), reportCount));
            for (Map.Entry entry : reportLite.entrySet()) {
                Logger.logDebug(TAG_REPORT,
                        String.format(StringDecoder.decode(""), entry.getKey(), entry.getValue()));
            }
            Logger.logDebug(TAG_REPORT, StringDecoder.decode(""));
            // The stack is printed one line per log entry, each line trimmed.
            for (String eachTrace : report.get(KEY_STACK).toString().split("\n")) {
                Logger.logDebug(TAG_REPORT, String.format(StringDecoder.decode(""), eachTrace.trim()));
            }
            Logger.logDebug(TAG_REPORT, StringDecoder.decode(""));
        }
        // Post-increment: calls numbered 0 to 99 are delivered and every later one is dropped,
        // while the count keeps growing.
        if (reportCount++ < 100l)
            listener.report(KEY_REPORT_TYPE, report);
    }

    @Override
    public LooperMonitor.METHOD_TYPE getMethodType(StackTraceElement element) {
        if (element == null) return LooperMonitor.METHOD_TYPE.SYSTEM;
        String packageName = element.getClassName();
        List<String> pkgs = listener.getKeys();
        LooperMonitor.METHOD_TYPE type = LooperMonitor.METHOD_TYPE.SYSTEM;
        if (pkgs != null && pkgs.size() > 0) {
            for (String p : pkgs) {
                if (packageName.startsWith(p)) {
                    type = LooperMonitor.METHOD_TYPE.INAPP;
                    break;
                }
            }
        }
        if (type == LooperMonitor.METHOD_TYPE.SYSTEM
                && matchesWildcard(element)) {
            type = LooperMonitor.METHOD_TYPE.INAPP_WILDCARD;
        }
        return type;
    }

    private boolean matchesWildcard(final StackTraceElement element) {
        final String clazzName = element.getClassName();
        for (String p : wildcardPackages) {
            if (clazzName.startsWith(p)) return true;
        }
        return false;
    }

    /**
     * Builds a lower-cased signature from manufacturer, model, API level and Build.HOST (held in
     * brand), each first cleaned by a replaceAll; this builds the same string as
     * ProcessUtils.getDeviceSignature.
     */
    public static String getDeviceInfo() {
        String brand = Build.HOST.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        String manufacturer = Build.MANUFACTURER.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        String model = Build.MODEL.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        int apilevel = Build.VERSION.SDK_INT;
        return (manufacturer + StringDecoder.decode("") + model + StringDecoder.decode("") +
                apilevel + StringDecoder.decode("") + brand)
                .toLowerCase(Locale.ENGLISH);
    }

    /**
     * Creates only the last directory level under the files directory, and returns the path
     * whether or not creation succeeded.
     */
    private File getStorageDir() {
        File file = new File(appContext.getApplicationContext().getFilesDir(), StringDecoder.decode(""));
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }
}
