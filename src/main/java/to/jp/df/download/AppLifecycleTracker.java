/*
 * Tracks the lifecycle of every activity and the screen-state broadcasts for the app, and reports
 * what it sees through the wrapped statistics listener. The Application and listener are first
 * handed over through initialize, which registers LifecycleTracker and ScreenReceiver.
 * LifecycleTracker counts started activities. The first start of a foreground stretch saves a
 * snapshot of the device state in activityStats, and the stop of that same activity adds timing
 * and caller fields and reports the map. ScreenReceiver writes screenOffTime, which the stop
 * handler compares with startedAt, and it pauses or resumes every ViewExposureTimer. The static
 * timing fields are shared between resume and pause handling.
 */
package to.jp.df.download;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AppLifecycleTracker {

    private static final String CONFIG_KEY = StringDecoder.decode("");
    private static final String SESSION_KEY = StringDecoder.decode("");
    private static final String TAG = AppLifecycleTracker.class.getSimpleName();
    /**
     * Created lazily by getInstance under a class-level lock.
     */
    private static AppLifecycleTracker instance;
    private String appKey;
    private String deviceId;

    public static Application application;

    private ActivityTracker sessionTracker = null;
    /**
     * Task sessions in creation order; a created activity joins the first session whose tryAttach
     * accepts it.
     */
    private ArrayList<TaskSession> activityTrackers = new ArrayList<>();
    private List<String> ignoredActivities = new ArrayList<>();
    /**
     * Keyed by activity hashCode. An entry exists only for the first activity started in a
     * foreground stretch and is removed when that activity stops.
     */
    private HashMap<Integer, HashMap<String, Object>> activityStats = new HashMap<>();
    /**
     * Compared against Class.getName() in resume and pause handling, so entries must be binary
     * class names.
     */
    private List<String> trackedActivities = new ArrayList<>();
    /**
     * Uses the SystemClock.elapsedRealtime clock, the same as startedAt, so the two can be
     * subtracted; it stays 0 until the receiver's third action arrives.
     */
    private static long screenOffTime = 0;
    private AtomicBoolean foreground;
    /**
     * Keyed by the foregroundStartTime value; only the first wall-clock duration stored for a key
     * is kept.
     */
    public static HashMap<Long, Long> pausedDurations = new HashMap<>();
    private LifecycleTracker lifecycleCallbacks;
    public static long foregroundStartTime;
    private ScreenReceiver screenReceiver;
    public static long lastSwitchTime;
    public static String processName;

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static AppLifecycleTracker getInstance() {
        if (instance == null) {
            synchronized (AppLifecycleTracker.class) {
                if (instance == null) {
                    instance = new AppLifecycleTracker();
                }
            }
        }
        return instance;
    }

    public static AnalyticsAppInfo statisticListener;

    private AppLifecycleTracker() {
        trackedActivities.add(StringDecoder.decode(""));
        trackedActivities.add(StringDecoder.decode(""));
        trackedActivities.add(StringDecoder.decode(""));
        trackedActivities.add(StringDecoder.decode(""));
        this.foreground = new AtomicBoolean(false);
        this.screenReceiver = new ScreenReceiver();
    }

    /**
     * Throws RuntimeException when the application or listener is null. It must run before any
     * activity events, because startTracking and the receiver registration use the stored
     * application.
     */
    public void initialize(Application application, String appKey,
                           AnalyticsAppInfo listener) {
        DebugLog2.log(TAG, StringDecoder.decode("") + application);
        if (application == null || listener == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        this.application = application;
        this.processName = DeviceStateUtils.getCurrentProcessName(application);
        // Every report in this class goes through this wrapper, not through the raw listener.
        this.statisticListener = new AppInfoProvider3(listener);
        DebugLog2.init(application);
        startTracking(appKey);

        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(StringDecoder.decode(""));
        screenStatusIF.addAction(StringDecoder.decode(""));
        screenStatusIF.addAction(StringDecoder.decode(""));
        this.application.registerReceiver(screenReceiver, screenStatusIF);
    }

    /**
     * Needs application to be set already. Each call registers one more LifecycleTracker, so
     * calling it twice would handle each activity event twice.
     */
    public void startTracking(String appKey) {
        DebugLog2.log(TAG, StringDecoder.decode("") + appKey);
        this.appKey = appKey;

        lifecycleCallbacks = new LifecycleTracker();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Does nothing until initialize has set the listener.
     */
    public void recordStatistic(String event, Map<String, Object> stats) {
        if (statisticListener != null) {
            statisticListener.onStatisticRecord(StringDecoder.decode(""), event, stats);
        }
    }

    public boolean isForeground() {
        return foreground.get();
    }

    /**
     * Forwards events under different names: a start goes to onActivityResumed of both trackers, a
     * resume goes to sessionTracker.onActivityPaused, a pause to its onActivityStopped, a stop to
     * its onActivityDestroyed and to TaskSession.onActivityPaused, and a destroy to
     * TaskSession.onActivityStopped.
     */
    class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
        private Map<Integer, TimeSpan> activityTimes = new HashMap<>();
        private int startedCount;
        /**
         * Moves in step with startedCount but is atomic; foreground follows it.
         */
        private AtomicInteger activeCount = new AtomicInteger(0);
        private long startedAt;
        private long resumedAt;
        /**
         * Sum of resumed-to-paused time in the current stretch; reset to 0 when the last activity
         * stops.
         */
        private long foregroundTotal;
        private ActivityInfo lastActivityInfo;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            DebugLog2.log(TAG, StringDecoder.decode("") + activity);
            boolean isNewTaskSession = true;
            for (TaskSession taskSession : activityTrackers) {
                if (taskSession.tryAttach(activity)) {
                    isNewTaskSession = false;
                    break;
                }
            }
            // No session accepted the activity, so a new session is created for it and added to
            // the list.
            if (isNewTaskSession) {
                TaskSession taskSession = new TaskSession(appKey, deviceId, statisticListener);
                taskSession.tryAttach(activity);
                activityTrackers.add(taskSession);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            DebugLog2.log(TAG, StringDecoder.decode("") + activity + StringDecoder.decode("")
                + startedCount);
            // Counts never go below zero under balanced callbacks, so any start marks the app as
            // foreground.
            if (activeCount.incrementAndGet() > 0) {
                foreground.set(true);
                DebugLog2.log(StringDecoder.decode(""), StringDecoder.decode("") + foreground.get());
            }
            // Only the first start after the count was 0 creates the per-stretch ActivityTracker
            // and the stats snapshot.
            if (startedCount == 1) {
                DebugLog2.log(TAG, StringDecoder.decode(""));
                startedAt = SystemClock.elapsedRealtime();
                sessionTracker = new ActivityTracker(statisticListener);
                String currentActivityName = activity.getClass().getCanonicalName();
                boolean isKeyGuardLocked = DeviceStateUtils.isKeyguardLocked(application);
                boolean isScreenOn = DeviceStateUtils.isScreenOn(application);
                boolean isCharging = DeviceStateUtils.isCharging(application);
                DebugLog2.log(TAG, StringDecoder.decode("") + isKeyGuardLocked + StringDecoder.decode("") + isScreenOn);
                DebugLog2.log(TAG, StringDecoder.decode("") + currentActivityName + StringDecoder.decode(""));
                int positionId = -1;
                // positionId stays -1 unless the class name contains the marker and the intent
                // carries the extra.
                if (currentActivityName != null && currentActivityName.contains(StringDecoder.decode(""))) {
                    positionId = activity.getIntent().getIntExtra(StringDecoder.decode(""), -1);
                    DebugLog2.log(TAG, StringDecoder.decode("") + positionId);
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put(StringDecoder.decode(""), currentActivityName);
                map.put(StringDecoder.decode(""), positionId);
                map.put(StringDecoder.decode(""), isKeyGuardLocked);
                map.put(StringDecoder.decode(""), isScreenOn);
                map.put(StringDecoder.decode(""), isCharging);
                activityStats.put(activity.hashCode(), map);
                TimeSpan span = new TimeSpan();
                activityTimes.put(activity.hashCode(), span);
            }

            // A start is forwarded as a resume to both the stretch tracker and every task session.
            if (sessionTracker != null) {
                sessionTracker.onActivityResumed(activity);
            }
            for (TaskSession taskSession : activityTrackers) {
                taskSession.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            DebugLog2.log(TAG, StringDecoder.decode("") + activity);
            if (trackedActivities.contains(activity.getClass().getName())) {
                // Wall-clock time since lastSwitchTime. For example, with lastSwitchTime 1000 and
                // a current time of 4000, the gap is 3000, which is under 5000, so
                // foregroundStartTime becomes 1000.
                long timeDiff = System.currentTimeMillis() - lastSwitchTime;
                DebugLog2.log(StringDecoder.decode(""), StringDecoder.decode("") + (timeDiff));
                if (timeDiff < 5000) {
                    foregroundStartTime = lastSwitchTime;
                }
            }
            resumedAt = SystemClock.elapsedRealtime();
            ActivityInfo info = new ActivityInfo();
            info.className = activity.getClass().getName();
            info.activityHash = activity.hashCode();
            lastActivityInfo = info;

            // The start time is refreshed on every resume, so the span measures only the latest
            // resumed period.
            if (activityTimes.containsKey(activity.hashCode())) {
                activityTimes.get(activity.hashCode()).startTime = SystemClock.elapsedRealtime();
            }
            if (sessionTracker != null) {
                sessionTracker.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Adds this resumed period. resumedAt is 0 before the first resume, so the first pause
            // would add the whole elapsedRealtime value.
            foregroundTotal += SystemClock.elapsedRealtime() - resumedAt;
            DebugLog2.log(TAG, StringDecoder.decode("") + activity + StringDecoder.decode("")
                + foregroundTotal);
            if (trackedActivities.contains(activity.getClass().getName())) {
                long timeDiff = System.currentTimeMillis() - foregroundStartTime;
                // Keeps the first measured duration for a given foregroundStartTime; later pauses
                // with the same key are ignored.
                if (!pausedDurations.containsKey(foregroundStartTime)) {
                    DebugLog2.log(StringDecoder.decode(""), StringDecoder.decode("") + (timeDiff));
                    pausedDurations.put(foregroundStartTime, timeDiff);
                }
            }

            if (sessionTracker != null) {
                sessionTracker.onActivityStopped(activity);
            }

            if (activityTimes.containsKey(activity.hashCode())) {
                TimeSpan span = activityTimes.get(activity.hashCode());
                // The value is overwritten, not added to, so the reported duration is the last
                // resume-to-pause period only.
                span.duration = SystemClock.elapsedRealtime() - span.startTime;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            DebugLog2.log(TAG, StringDecoder.decode("") + activity
                + StringDecoder.decode("") + startedCount);
            // Foreground becomes false only when the last started activity stops.
            if (activeCount.decrementAndGet() == 0) {
                foreground.set(false);
                DebugLog2.log(StringDecoder.decode(""), StringDecoder.decode("") + foreground.get());
            }
            int activityHashCode = activity.hashCode();
            if (activityStats.containsKey(activityHashCode)) {
                HashMap<String, Object> info = activityStats.get(activityHashCode);
                ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
                View containerView = rootView.findViewWithTag(StringDecoder.decode(""));
                String userdata = activity.getIntent().getStringExtra(StringDecoder.decode(""));
                // True when the decor view holds a view with the tag or the intent carries a
                // non-empty string extra.
                boolean hasFinishContainer = containerView != null || !TextUtils.isEmpty(
                    userdata);

                // Start close to (within 200 ms after) the last screen-on, or before it
                long diff = startedAt - screenOffTime;
                // For example, with startedAt 10150 and screenOffTime 10000, diff is 150 and the
                // result is true; with startedAt 10500, diff is 500 and the result is false.
                boolean afterScreenOn =
                    diff < 0 || Math.abs(diff) < 200;

                // Stays empty when the most recently resumed activity is the one now stopping.
                String callerActivityName = "";
                if (lastActivityInfo != null && lastActivityInfo.activityHash != activityHashCode) {
                    callerActivityName = lastActivityInfo.className;
                }

                long duration = 0;
                if (activityTimes.containsKey(activityHashCode)) {
                    duration = activityTimes.get(activityHashCode).duration;
                }

                DebugLog2.log(TAG, StringDecoder.decode("") + (activity.getClass().getName())
                    + StringDecoder.decode("") + callerActivityName + StringDecoder.decode("") + diff);
                DebugLog2.log(TAG, StringDecoder.decode("") + hasFinishContainer
                    + StringDecoder.decode("") + userdata + StringDecoder.decode("") + duration);
                if (info != null) {
                    info.put(StringDecoder.decode(""), duration);
                    info.put(StringDecoder.decode(""), callerActivityName);
                    info.put(StringDecoder.decode(""), hasFinishContainer);
                    info.put(StringDecoder.decode(""), userdata);
                    info.put(StringDecoder.decode(""), startedAt);
                    info.put(StringDecoder.decode(""), screenOffTime);
                    info.put(StringDecoder.decode(""), diff);
                    info.put(StringDecoder.decode(""), afterScreenOn);
                    // Sends the merged map. Snapshot fields from the start and stop-time fields
                    // travel in one record.
                    statisticListener.onStatisticRecord(StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        info);
                }
                activityStats.remove(activityHashCode);
            }
            // Drops the span even for activities that had no stats entry, so stale spans do not
            // build up.
            if (activityTimes.containsKey(activityHashCode)) {
                activityTimes.remove(activityHashCode);
            }

            if (sessionTracker != null) {
                sessionTracker.onActivityDestroyed(activity);
            }

            // Last activity stopped: the stretch state is cleared, and the ActivityTracker reports
            // and is released so the next start creates a new one.
            if (startedCount == 0) {
                DebugLog2.log(TAG, StringDecoder.decode(""));
                activityStats.clear();
                activityTimes.clear();
                lastActivityInfo = null;
                resumedAt = 0;
                foregroundTotal = 0;

                if (sessionTracker != null) {
                    sessionTracker.reportRecords();
                    sessionTracker = null;
                }
            }

            for (TaskSession taskSession : activityTrackers) {
                taskSession.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            DebugLog2.log(TAG, StringDecoder.decode("") + activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            DebugLog2.log(TAG, StringDecoder.decode("") + activity);
            // Finished sessions are gathered first and removed after the loop, because removing
            // from an ArrayList during a for-each throws ConcurrentModificationException.
            List<TaskSession> destroyedList = new ArrayList<>();
            for (TaskSession taskSession : activityTrackers) {
                if (taskSession.onActivityStopped(activity)) {
                    destroyedList.add(taskSession);
                }
            }
            activityTrackers.removeAll(destroyedList);
        }
    }

    static class ActivityInfo {
        String className;
        int activityHash;
    }

    static class TimeSpan {
        long startTime;
        long duration;
    }

    /**
     * Handles the three actions registered in initialize. Each one switches pausing on all
     * ViewExposureTimer instances.
     */
    class ScreenReceiver extends BroadcastReceiver {
        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            if (StringDecoder.decode("").equals(lastAction)) {
                DebugLog2.log(TAG, StringDecoder.decode(""));
                // After the first action, timers resume only when the device reports no secure
                // lock.
                if (!DeviceStateUtils.isDeviceSecure(context)) {
                    ViewExposureTimer.setPausedForAll(false);
                }

            } else if (StringDecoder.decode("").equals(lastAction)) {
                ViewExposureTimer.setPausedForAll(true);
            } else if (StringDecoder.decode("").equals(lastAction)) {
                DebugLog2.log(TAG, StringDecoder.decode(""));
                // Stored in elapsedRealtime time for comparison with startedAt when an activity
                // stops.
                screenOffTime = SystemClock.elapsedRealtime();

                ViewExposureTimer.setPausedForAll(false);
            }
        }
    }
}
