/*
 * Keeps weak references to activities handed to it so that, in debug mode, it can force a garbage
 * collection and later log which activities are still reachable. addActivity appends to liveRefs.
 * scheduleGc prunes cleared references, then posts a GC after one second and a dump after five
 * seconds on a main-thread handler, and cancelScheduledGc removes both pending posts. Pruning
 * swaps in a new list rather than editing the old one, so countAliveActivities, which may run
 * alongside it, only has to cope with the list getting shorter.
 */
package to.jp.df.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityTracker2 {

    public static final String TAG = "";
    /**
     * Created lazily; getInstance is synchronized so concurrent first calls still produce one
     * tracker.
     */
    private static ActivityTracker2 instance;

    ActivityTracker2() {
        initState();
    }

    private void initState() {
    }

    public static synchronized ActivityTracker2 getInstance() {
        if (instance == null) {
            instance = new ActivityTracker2();
        }
        return instance;
    }

    /**
     * Bound to the main looper, so the GC and dump runnables run on the UI thread whichever thread
     * calls scheduleGc.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private CopyOnWriteArrayList<WeakReference<Activity>> activityRefs =
        new CopyOnWriteArrayList<WeakReference<Activity>>();
    /**
     * Holds weak references so tracking never keeps an activity alive; cleared entries stay in the
     * list until cleanupDeadRefs runs.
     */
    private CopyOnWriteArrayList<WeakReference<Activity>> liveRefs =
        new CopyOnWriteArrayList<WeakReference<Activity>>();
    private Runnable dumpRunnable = new Runnable() {
        @Override
        public void run() {
            logActivities();
        }
    };

    private Runnable gcRunnable = new Runnable() {
        @Override
        public void run() {
            System.gc();
        }
    };

    /**
     * Removes both posts; if called between the first and fifth second, the GC has already run but
     * the dump is still dropped.
     */
    public void cancelScheduledGc() {
        handler.removeCallbacks(gcRunnable);
        handler.removeCallbacks(dumpRunnable);
    }

    /**
     * Pruning runs on every call, even with debug off. The 1000 ms gap before the 5000 ms dump
     * gives the GC time to clear references before they are read. A second call while posts are
     * pending queues another copy of each runnable.
     */
    public void scheduleGc() {
        cleanupDeadRefs();
        if (MonitorConfig.getInstance().isDebugEnabled()) {
            handler.postDelayed(gcRunnable, 1000);
            handler.postDelayed(dumpRunnable, 5000);
        }
    }

    /**
     * The same activity passed twice gets two entries, because nothing checks for duplicates.
     */
    public void addActivity(Activity activity) {
        WeakReference<Activity> ref= new WeakReference<>(activity);
        liveRefs.add(ref);
        if (MonitorConfig.getInstance().isDebugEnabled()) {
            Logger.logDebug(TAG, String.format(StringDecoder.decode(""), activity, ref));
        }
    }

    /**
     * Copies only the references whose activity is still reachable and then replaces liveRefs, so
     * readers already holding the old list are unaffected; for example, three references with the
     * middle one cleared leave a two-element list.
     */
    private void cleanupDeadRefs() {
        CopyOnWriteArrayList<WeakReference<Activity>> list =
            new CopyOnWriteArrayList<WeakReference<Activity>>();
        for (int i = 0; i < liveRefs.size(); ++i) {
            Activity activity = liveRefs.get(i).get();
            if (activity != null) {
                list.add(liveRefs.get(i));
            } else {
                if (MonitorConfig.getInstance().isDebugEnabled()) {
                    Logger.logDebug(TAG, String.format(StringDecoder.decode(""),
                        liveRefs.get(i)));
                }
            }
        }
        liveRefs = list;
    }

    private void logActivities() {
        // Prunes first, so the logged indices are positions in the pruned list; an activity
        // collected after pruning is skipped rather than printed as null.
        cleanupDeadRefs();
        Logger.logDebug(TAG, StringDecoder.decode(""));
        for (int i = 0; i < liveRefs.size(); ++i) {
            Activity activity = liveRefs.get(i).get();
            if (activity != null) {
                Logger.logDebug(TAG, String.format(StringDecoder.decode(""), i,
                    activity.getClass().getSimpleName(), activity));
            }
        }
        Logger.logDebug(TAG, StringDecoder.decode(""));
    }

    /**
     * Counts reachable activities without pruning; the size bound is re-read on each pass because
     * liveRefs may be replaced mid-loop.
     */
    public int countAliveActivities() {
        int count = 0;
        for (int i = 0; i < liveRefs.size(); ++i) {
            try {
                // liveRefs may be swapped for a shorter list while counting
                Activity activity = liveRefs.get(i).get();
                if (activity != null) {
                    ++count;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
        return count;
    }
}
