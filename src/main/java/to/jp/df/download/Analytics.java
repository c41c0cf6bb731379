/*
 * Keeps one shared recorder that turns analytics calls into tracked events. Each entry point
 * builds a parameter map or takes the caller's map, and addCommonParams fills it in. The map then
 * goes to Sdk.trackEventWithProperties, to a log line through bbase.fff, and to every
 * RecordListener. The static flag enabled gates that local path in track, trackMap and
 * recordIfEnabled, and externalEnabled separately forwards to bbase.feg().fff. getInstance builds
 * the instance on first use, and its constructor runs initialize, which settles usageType and
 * calls Sdk.init before any event can be recorded.
 */
package to.jp.df.download;

import android.os.Build;

import androidx.annotation.NonNull;

import com.daltedex.business.bbase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import to.jp.df.download.Analytics2.RecordListener;

public class Analytics {

    /**
     * Shared by all callers; the log methods and the two try-wrapped methods record whether or not
     * this is set.
     */
    private static boolean enabled         = true;
    /**
     * Starts false and nothing in this class assigns it, so the external forwarding in track and
     * trackMap stays off unless it is changed here.
     */
    private static boolean externalEnabled = false;

    private static Analytics instance;

    /**
     * A copy-on-write set, so notifyListeners iterates a snapshot, and registering the same
     * listener twice keeps one entry.
     */
    protected CopyOnWriteArraySet<RecordListener> listeners;

    private String usageType;

    private Analytics() {
        initialize();
    }

    /**
     * Synchronized so that concurrent first calls build, and so initialize, exactly one instance.
     */
    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    private void initialize() {
        // usageType becomes the first argument of Sdk.trackEventWithProperties in recordLocal and
        // recordMap, and the category passed to every listener.
        usageType = bbase.ffk().getUsage().getUsage_type();
        if (usageType == null) {
            // Fall back to a value derived from the package name
            usageType =
                    bbase.ffc().getPackageName().replace(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""));
        }
        bbase.ffe(StringDecoder.decode("") + usageType);

        // Sdk.init runs before listeners exists, so the null check in notifyListeners covers that
        // window.
        Sdk.init(new UploadConfig(bbase.ffc().getApplicationContext()));

        listeners = new CopyOnWriteArraySet<>();
    }

    /**
     * Despite its name, this has no try block: it converts the int and goes through the flag-gated
     * track path.
     */
    public void trackSafely(String category, int value) {
        track(category, String.valueOf(value));
    }

    public void track(String category, String value) {
        if (enabled) {
            recordLocal(category, value);
        }

        if (externalEnabled) {
            bbase.feg().fff(category, value);
        }
    }

    public void trackMap(String action, Map actionParams) {
        if (enabled) {
            recordMap(action, actionParams);
        }

        if (externalEnabled) {
            bbase.feg().fff(action, actionParams);
        }
    }

    /**
     * Catching Exception here means a failure part-way through leaves earlier steps done, such as
     * a map already sent to Sdk, while later ones are skipped.
     */
    public void trackSafely(String category, String action, String value) {
        try {
            recordActionValue(category, action, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackSafelyMap(String category, String action, Map actionParams) {
        try {
            recordAction(category, action, actionParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logInt(String category, int value) {
        log(category, String.valueOf(value));
    }

    public void logBoolean(String category, boolean value) {
        log(category, String.valueOf(value));
    }

    public void log(String category, String value) {
        recordLocal(category, value);
    }

    public void logMap(String action, Map actionParams) {
        recordMap(action, actionParams);
    }

    /**
     * The caller's map is modified: the common keys are written into it before it is sent.
     */
    public void recordIfEnabled(String action, @NonNull Map actionParams) {
        if (enabled) {
            recordMap(action, actionParams);
        }
    }

    private void recordLocal(String category, String value) {

        Map<String, Object> actionParams = new HashMap();
        actionParams.put(StringDecoder.decode(""), value);
        addCommonParams(actionParams);
        Sdk.trackEventWithProperties(usageType, category, actionParams);

        bbase.fff(
                StringDecoder.decode(""),
                StringDecoder.decode("") + category + " " + actionParams);

        notifyListeners(usageType, category, actionParams);
    }

    private void recordMap(String action, Map actionParams) {
        addCommonParams(actionParams);
        Sdk.trackEventWithProperties(usageType, action, actionParams);

        bbase.fff(
                StringDecoder.decode(""),
                StringDecoder.decode("") + action + " " + actionParams);

        notifyListeners(usageType, action, actionParams);
    }

    /**
     * Unlike recordLocal, Sdk receives the caller's category as its first argument, while
     * listeners still receive usageType.
     */
    private void recordActionValue(String category, String action, String value) {
        Map<String, Object> actionParams = new HashMap();
        actionParams.put(StringDecoder.decode(""), value);
        addCommonParams(actionParams);
        Sdk.trackEventWithProperties(category, action, actionParams);

        bbase.fff(
                StringDecoder.decode(""),
                StringDecoder.decode("") + category + " " + action + " " + actionParams);

        notifyListeners(usageType, action, actionParams);
    }

    private void recordAction(String category, String action, Map actionParams) {
        addCommonParams(actionParams);
        Sdk.trackEventWithProperties(category, action, actionParams);

        bbase.fff(
                StringDecoder.decode(""),
                StringDecoder.decode("") + category + " " + action + " " + actionParams);

        notifyListeners(usageType, action, actionParams);
    }

    // Adds app, device and per-record values shared by every recorded event
    private void addCommonParams(Map actionParams) {
        actionParams.put(StringDecoder.decode(""), bbase.fen());
        actionParams.put(StringDecoder.decode(""), bbase.ffd().ffa());
        actionParams.put(
                StringDecoder.decode(""),
                bbase.ffd().ffm());
        actionParams.put(StringDecoder.decode(""), "" + DeviceInfo2.getVersionCode(bbase.ffc()));
        actionParams.put(
                StringDecoder.decode(""),
                StringDecoder.decode(bbase.fff() ? "" : ""));
        actionParams.put(StringDecoder.decode(""), bbase.ffk().getPkg());
        actionParams.put(StringDecoder.decode(""), "" + Build.VERSION.SDK_INT);
        // A fresh random UUID per call, so even two identical events carry distinct values under
        // this key.
        actionParams.put(StringDecoder.decode(""), UUID.randomUUID().toString());
        try {
            // Runs only when the checked key is absent, so a value the caller already put is kept;
            // any exception is swallowed, so recording continues even if only the first of the two
            // puts succeeded.
            if (!actionParams.containsKey(StringDecoder.decode(""))) {
                actionParams.put(
                        StringDecoder.decode(""),
                        String.valueOf(AutoTracker.getInstance().getLaunchCount()));
                actionParams.put(StringDecoder.decode(""), String.valueOf(AutoTracker.getInstance().getDeviceId()));
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Delegates solely to Sdk.setEnabled(true); nothing is sent or cleared here.
     */
    public void flush() {
        Sdk.setEnabled(true);
    }

    private void notifyListeners(String category, String action, Map<String, Object> tag) {
        if (listeners != null) {
            for (RecordListener listener : listeners) {
                listener.onRecord(category, action, tag);
            }
        }
    }
}
