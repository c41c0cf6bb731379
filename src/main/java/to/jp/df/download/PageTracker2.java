/*
 * Singleton that measures how long pages stay visible and reports the results as events through
 * bbase.ffp().ffe. Activity entries and leaves reach it from its ActivityLifecycleTracker as
 * onPagePaused and onPageResumed, and fragment visibility arrives through setPageName,
 * setFragmentVisible and trackFragment. A page's start time goes into pageStartTimes when it is
 * shown and is taken out in trackPageEvent, which reports the duration, adds activity and carrack
 * time to running totals and saves them in PreferenceStore. On entry a session id is made when
 * more than getTimeoutMillis has passed since the last leave, and a delayed pageEndTask reports
 * and zeroes the totals if no entry comes within that time. init also reports totals left by an
 * earlier run.
 */
package to.jp.df.download;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.daltedex.business.base.BBaseFragment;
import com.daltedex.business.bbase;
import com.daltedex.business.func.apptracer.PageType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PageTracker2 implements ActivityPageListener, PageTracker {
    private final static String TAG = StringDecoder.decode("");

    /**
     * Every report goes out under EVENT_NAME; the KEY_ constants name the fields of its parameter
     * map, and the page type field tells the report kinds apart.
     */
    private final static String EVENT_NAME = StringDecoder.decode("");
    private final static String KEY_PAGE_NAME = StringDecoder.decode("");
    private final static String KEY_DURATION = StringDecoder.decode("");
    private final static String KEY_START_TIME = StringDecoder.decode("");
    private final static String KEY_END_TIME = StringDecoder.decode("");
    private final static String KEY_PREVIOUS_PAGE = StringDecoder.decode("");
    private final static String KEY_CURRENT_PAGE = StringDecoder.decode("");
    private final static String KEY_SESSION_ID = StringDecoder.decode("");
    private final static String KEY_PAGE_TYPE = StringDecoder.decode("");

    /**
     * Page names for the summary reports: TOTAL_PAGE_NAME in reportAllDuration, the other two in
     * reportSavedDurations.
     */
    private final static String TOTAL_PAGE_NAME = StringDecoder.decode("");
    private final static String SESSION_TOTAL_NAME = StringDecoder.decode("");
    private final static String ACTIVITY_TOTAL_NAME = StringDecoder.decode("");

    /**
     * Event names that reportCount puts in the page name field.
     */
    private final static String EVENT_FRAGMENT_COUNT = StringDecoder.decode("");
    private final static String EVENT_SESSION_START = StringDecoder.decode("");
    private final static String EVENT_ACTIVITY_COUNT = StringDecoder.decode("");
    private final static String EVENT_ACTIVITY_ENTER = StringDecoder.decode("");

    /**
     * PreferenceStore keys for the saved totals and session id, which let restoreDurations report
     * them after the process starts again.
     */
    private final static String STORE_ACTIVITY_DURATION = StringDecoder.decode("");
    private final static String STORE_TOTAL_DURATION = StringDecoder.decode("");
    private final static String STORE_SESSION_ID = StringDecoder.decode("");
    private final static Object LOCK = new Object();
    /**
     * Built once under LOCK with double-checked locking; volatile makes the finished object
     * visible to other threads.
     */
    private static volatile PageTracker2 instance;
    /**
     * activeSession is stamped on each entry and lastSession on each leave, and the gap between
     * their elapsedTime values is the foreground span; currentSession is stamped when a session
     * starts.
     */
    private TimedLabel lastSession, currentSession, activeSession;
    /**
     * Page name mapped to SystemClock.uptimeMillis at start; an entry lives only until
     * trackPageEvent removes it, and a new start for the same name overwrites an unended one.
     */
    private ArrayMap<String, Long> pageStartTimes = new ArrayMap<>();
    /**
     * Last known visibility of each fragment page: true while it is being timed, false when a hide
     * was stored without reporting, absent after its time was reported.
     */
    private ArrayMap<String, Boolean> fragmentVisible = new ArrayMap<>();
    /**
     * True for a fragment page whose latest trackFragment call came during a configuration change;
     * setPageName then ignores that page.
     */
    private ArrayMap<String, Boolean> fragmentConfigChanging = new ArrayMap<>();
    private ArrayMap<String, PageType> pageTypes = new ArrayMap<>();
    /**
     * Keeps init from registering the lifecycle callbacks twice.
     */
    private boolean registered;
    private ActivityLifecycleTracker lifecycleTracker;
    private final ArrayList<ActivityPageListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so pageEndTask runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * getCurrentPage returns sessionId and getSessionId returns pageId.
     */
    private String sessionId = StringDecoder.decode(""), pageId = StringDecoder.decode("");
    /**
     * Running sums in milliseconds since the last reset: totalDuration takes activity and carrack
     * pages, activityDuration only activity pages, and each is saved after it changes.
     */
    private long totalDuration, activityDuration;
    /**
     * Whether the latest entered page is an activity page; trackPage reports an activity count
     * only while this is false, then sets it.
     */
    private boolean isActivityPage;


    /**
     * Posted by onPageResumed with a getTimeoutMillis delay and removed by onPagePaused, so it
     * runs only when no entry follows a leave within that time; it reports the totals with the
     * session stamps, which zeroes them, and clears sessionId.
     */
    private Runnable pageEndTask = new Runnable() {
        @Override
        public void run() {
            bbase.fff(StringDecoder.decode(""), StringDecoder.decode(""));
            reportSavedDurations(true, totalDuration, activityDuration, sessionId);
            sessionId = StringDecoder.decode("");
        }
    };

    private PageTracker2() {
        // The tracker gets this object as its listener, so activity entries and leaves arrive in
        // onPagePaused and onPageResumed.
        lifecycleTracker = new ActivityLifecycleTracker(this);
    }

    public static void initialize() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PageTracker2();
                }
            }
        }

        // Runs on every call, not only the first, so each call passes the instance to
        // bbase.fff.fff again; getInstance calls this too.
        bbase.fff.fff(instance);
    }

    public static PageTracker2 getInstance() {
        initialize();
        return instance;
    }

    @Override
    synchronized public void init(Application application) {
        // A null application or a repeated call skips registration, but restoreDurations runs on
        // every call.
        if (application != null && !registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(lifecycleTracker);
        }
        restoreDurations();
    }

    public void markPageStart(String page) {
        // uptimeMillis does not advance in deep sleep, so time spent asleep is not counted.
        pageStartTimes.put(page, SystemClock.uptimeMillis());
    }

    @Override
    public void trackPage(String title, PageType pageType) {
        pageStartTimes.put(title, SystemClock.uptimeMillis());
        String type = PageType.getPageType(title, PageType.activity);
        // Repeated calls for activity pages report one count, since the flag stays set until
        // onPagePaused assigns it again.
        if (PageType.activity.name().equals(type) && !isActivityPage) {
            isActivityPage = true;
            reportCount(title, EVENT_ACTIVITY_COUNT);
        }
    }

    @Override
    public void trackPageEvent(String pageName, boolean fromPageEvent, PageType pageType, @Nullable Map<String, Object> assocParams) {
        long time = SystemClock.uptimeMillis();
        Long startTime = pageStartTimes.get(pageName);
        // With no recorded start, for example a second end for the same page, nothing is reported.
        if (startTime == null) {
            return;
        }
        pageStartTimes.remove(pageName);
        // A start at 10,000 ms and an end at 13,500 ms gives a duration of 3,500 ms.
        long duration = time - startTime;
        String PAGE_TYPE = PageType.getPageType(pageName, pageType);
        // The session id is saved with each end, so restoreDurations can label totals left by a
        // process that ended before pageEndTask ran.
        PreferenceStore.getInstance().putString(STORE_SESSION_ID, getCurrentPage());
        // An activity of 3,500 ms then a carrack of 1,000 ms leaves totalDuration 4,500 and
        // activityDuration 3,500; other types change neither sum.
        if (PageType.activity.name().equals(PAGE_TYPE) || PageType.carrack.name().equals(PAGE_TYPE)) {
            totalDuration += duration;
            saveLong(STORE_TOTAL_DURATION, totalDuration);
        }

        if (PageType.activity.name().equals(PAGE_TYPE)) {
            activityDuration += duration;
            saveLong(STORE_ACTIVITY_DURATION, activityDuration);
        }
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_PAGE_NAME, pageName);
        params.put(KEY_DURATION, duration);
        params.put(KEY_START_TIME, startTime);
        params.put(KEY_END_TIME, time);
        params.put(KEY_SESSION_ID, getCurrentPage());
        params.put(KEY_PAGE_TYPE, PAGE_TYPE);
        // Only calls with fromPageEvent true add the lifecycle tracker's previous and current
        // names; the fragment paths here pass false.
        if (fromPageEvent) {
            String last = TextUtils.isEmpty(lifecycleTracker.getPreviousPage()) ? null : lifecycleTracker.getPreviousPage();
            String current = TextUtils.isEmpty(lifecycleTracker.getCurrentPage()) ? null : lifecycleTracker.getCurrentPage();
            params.put(KEY_PREVIOUS_PAGE, last);
            params.put(KEY_CURRENT_PAGE, current);
        }

        // Caller parameters are merged last and can overwrite any standard key.
        if (assocParams != null) {
            params.putAll(assocParams);
        }

        bbase.ffp().ffe(EVENT_NAME, params);
        if (bbase.fff()) {
            Log.v(TAG, StringDecoder.decode("") + pageName + StringDecoder.decode("") + params);
            Log.v(TAG, StringDecoder.decode("") + pageName + StringDecoder.decode("") + duration);
        }
    }

    @Override
    public void setPageName(String pageName) {

        // A page flagged by trackFragment as changing configuration, or one stored as hidden, is
        // left alone; otherwise it is marked visible, gets a new page id and starts timing.
        Boolean changing = fragmentConfigChanging.get(pageName);
        if (changing != null && changing) {
            return;
        }

        Boolean visible = fragmentVisible.get(pageName);
        if (visible != null && !visible) {
            return;
        }

        fragmentVisible.put(pageName, true);
        flush();
        markPageStart(pageName);
    }

    @Override
    public void trackFragment(Fragment fragment, String pageName, @Nullable Map<String, Object> assocParams) {
        // A fragment torn down because its activity is changing configuration is only flagged, so
        // its timing carries across the change.
        boolean changing = fragment.getActivity() != null && fragment.getActivity().isChangingConfigurations();
        fragmentConfigChanging.put(pageName, changing);
        if (!changing) {
            Boolean visible = fragmentVisible.get(pageName);
            // Only a page marked visible has a running time to end; false or absent means nothing
            // is reported.
            if (visible != null) {
                if (visible) {
                    trackPageEvent(pageName, false, PageType.fragment, assocParams);
                    fragmentVisible.remove(pageName);
                }
            }
        }
    }

    @Override
    public void setFragmentVisible(Fragment fragment, String pageName, boolean visible) {
        boolean changing = fragment.getActivity() != null && fragment.getActivity().isChangingConfigurations();

        Boolean lastVisible = fragmentVisible.get(pageName);
        // dirty is true when the visibility is new or changed, so a second true for an already
        // visible page returns early and does not restart its timer.
        boolean dirty = lastVisible == null || lastVisible != visible;
        // Stored before the early return, so a change while not added or during a configuration
        // change is still remembered.
        fragmentVisible.put(pageName, visible);
        if (!fragment.isAdded() || changing || !dirty) {
            return;
        }

        // On show a new page id is made and timing starts; on hide the time is reported, with the
        // fragment's extra parameters when it is a BBaseFragment, and the entry is dropped.
        if (visible) {
            flush();
            markPageStart(pageName);
        } else {
            Map eventParameter = null;
            if (fragment instanceof BBaseFragment) {
                eventParameter = ((BBaseFragment)fragment).ffe();
            }
            trackPageEvent(pageName, false, PageType.fragment, eventParameter);
            fragmentVisible.remove(pageName);
        }
    }

    @Override
    public boolean isTracking() {
        if (lifecycleTracker == null) {
            return false;
        } else {
            // True when the lifecycle tracker has no current page name.
            return TextUtils.isEmpty(lifecycleTracker.getCurrentPage());
        }
    }

    /**
     * 新的启动 Session
     */
    public void newSession(String label) {
        // Stamps currentSession, zeroes the totals, then makes sessionId by hashing the Android ID
        // joined with the wall-clock time in milliseconds.
        currentSession = TimedLabel.refresh(currentSession, label);
        resetDurations();
        String data = DeviceInfo2.getAndroidId(bbase.ffc()) + StringDecoder.decode("") + System.currentTimeMillis();
        sessionId = DeviceInfo2.hashToHex(data);
        bbase.fff(TAG, StringDecoder.decode("") + sessionId);
    }

    @Override
    public String getCurrentPage() {
        return sessionId;
    }

    @Override
    public void flush() {
        // Makes a new page id the same way newSession makes the session id; called each time a
        // fragment page starts.
        String data = DeviceInfo2.getAndroidId(bbase.ffc()) + StringDecoder.decode("") + System.currentTimeMillis();
        pageId = DeviceInfo2.hashToHex(data);
        bbase.fff(TAG, StringDecoder.decode("") + pageId);
    }

    @Override
    public String getSessionId() {
        return pageId;
    }

    @Override
    public void onPagePaused(String pageName, WeakReference<Activity> ref) {
        bbase.fff(TAG, StringDecoder.decode("") + ref);

        activeSession = TimedLabel.refresh(activeSession, pageName);
        // Removing the pending pageEndTask keeps the session and its totals when the app comes
        // back within the timeout.
        handler.removeCallbacks(pageEndTask);
        MonitorConfig.getInstance().resumeLagMonitor();
        isActivityPage = PageType.activity.name().equals(PageType.getPageType(pageName, PageType.activity));
        // A new session starts on the first entry or after a gap over two minutes: leaving at
        // 100,000 ms and returning at 230,000 ms (130 s) starts one, returning at 200,000 ms does
        // not.
        if (lastSession == null || SystemClock.elapsedRealtime() - lastSession.elapsedTime > getTimeoutMillis()) {
            newSession(pageName);
            reportCount(pageName, EVENT_SESSION_START);
            if (isActivityPage) {
                reportCount(pageName, EVENT_ACTIVITY_ENTER);
            }
        }
        // Order of reports: session start, activity enter, fragment count, activity count, then
        // the listeners are told.
        reportCount(pageName, EVENT_FRAGMENT_COUNT);

        if (isActivityPage) {
            reportCount(pageName, EVENT_ACTIVITY_COUNT);
        }
        dispatchActivityStart(pageName, ref);
    }

    @Override
    public void onPageResumed(String pageName, WeakReference<Activity> ref) {
        bbase.fff(TAG, StringDecoder.decode("") + ref);

        lastSession = TimedLabel.refresh(lastSession, pageName);
        // Reports the span from the latest entry to this leave; a leave with no earlier entry
        // stamp reports nothing.
        reportAllDuration(activeSession, lastSession);
        MonitorConfig.getInstance().scheduleLagMonitorStop();
        // Same delay as the new-session threshold in onPagePaused.
        handler.postDelayed(pageEndTask, getTimeoutMillis());
        // Clearing pageId leaves no fragment page id until the next flush.
        pageId = StringDecoder.decode("");
        dispatchActivityStop(pageName, ref);
    }

    @Override
    public void addPageListener(ActivityPageListener listener) {
        if (listener != null) {
            // listeners is locked when added to and when copied, and the dispatch methods call
            // listeners on the copy outside the lock.
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    public ArrayMap<String, PageType> getPageTypes() {
        return pageTypes;
    }

    private void dispatchActivityStop(String pageName, WeakReference<Activity> ref) {
        // Copying under the lock and calling outside it means no callback runs while the lock is
        // held; with no listeners nothing happens.
        Object[] data = null;
        synchronized (listeners) {
            if (listeners.size() > 0) {
                data = listeners.toArray();
            }
        }

        if (data != null) {
            for (Object listener : data) {
                ((ActivityPageListener) listener).onPageResumed(pageName, ref);
            }
        }
    }

    private void dispatchActivityStart(String pageName, WeakReference<Activity> ref) {
        Object[] data = null;
        synchronized (listeners) {
            if (listeners.size() > 0) {
                data = listeners.toArray();
            }
        }

        if (data != null) {
            for (Object listener : data) {
                ((ActivityPageListener) listener).onPagePaused(pageName, ref);
            }
        }
    }

    /**
     * Count reports put the event name in the page name field, use duration 0 and take a
     * wall-clock start time, unlike page ends, which use uptime.
     */
    private void reportCount(String currentPage, String eventName) {
        Map<String, Object> viewData = new HashMap<>();
        viewData.put(KEY_PAGE_NAME, eventName);
        viewData.put(KEY_PAGE_TYPE, PageType.count.name());
        viewData.put(KEY_SESSION_ID, getCurrentPage());
        viewData.put(KEY_DURATION, 0);
        viewData.put(KEY_CURRENT_PAGE, currentPage);
        viewData.put(KEY_START_TIME, System.currentTimeMillis());
        bbase.ffp().ffe(EVENT_NAME, viewData);
        if (bbase.fff()) {
            Log.v(TAG, StringDecoder.decode("") + eventName + StringDecoder.decode("") + viewData);
        }
    }

    private void reportAllDuration(TimedLabel active, TimedLabel last) {
        if (last == null || active == null) {
            return;
        }
        // activeSession stamped at 50,000 ms and lastSession at 80,000 ms gives 30,000 ms; the
        // start and end fields take the labels' timestamp values.
        long duration = last.elapsedTime - active.elapsedTime;
        Map<String, Object> sessionData = new HashMap<>();
        sessionData.put(KEY_PAGE_NAME, TOTAL_PAGE_NAME);
        sessionData.put(KEY_PAGE_TYPE, PageType.all_duration.name());
        sessionData.put(KEY_SESSION_ID, getCurrentPage());
        sessionData.put(KEY_DURATION, duration);
        sessionData.put(KEY_PREVIOUS_PAGE, active.label);
        sessionData.put(KEY_CURRENT_PAGE, last.label);
        sessionData.put(KEY_START_TIME, active.timestamp);
        sessionData.put(KEY_END_TIME, last.timestamp);
        bbase.ffp().ffe(EVENT_NAME, sessionData);
    }

    private void restoreDurations() {
        // Saved values default to 0 and are reported with all false, so only the saved session id
        // is attached, not the session stamps.
        long activityCache = PreferenceStore.getInstance().getLong(STORE_ACTIVITY_DURATION, 0);
        long durationCache = PreferenceStore.getInstance().getLong(STORE_TOTAL_DURATION, 0);
        String sessionId = PreferenceStore.getInstance().getString(STORE_SESSION_ID, StringDecoder.decode(""));
        bbase.fff(TAG, StringDecoder.decode("") + durationCache + StringDecoder.decode("") + activityCache);
        reportSavedDurations(false, durationCache, activityCache, sessionId);
    }

    private void reportSavedDurations(boolean all, long durationCache, long activityCache, String sessionId) {
        // Each total is reported only when non-zero, so a run with no activity or carrack time
        // sends nothing.
        if (durationCache != 0) {
            Map<String, Object> sessionData = new HashMap<>();
            sessionData.put(KEY_PAGE_NAME, SESSION_TOTAL_NAME);
            sessionData.put(KEY_PAGE_TYPE, PageType.all_duration.name());
            sessionData.put(KEY_DURATION, durationCache);
            sessionData.put(KEY_SESSION_ID, sessionId);
            // Only pageEndTask passes all true, which adds start, end and page names from
            // whichever session stamps are set.
            if (all) {
                if (currentSession != null) {
                    sessionData.put(KEY_START_TIME, currentSession.timestamp);
                }
                if (lastSession != null) {
                    sessionData.put(KEY_END_TIME, lastSession.timestamp);
                    sessionData.put(KEY_CURRENT_PAGE, lastSession.label);
                }
                if (activeSession != null) {
                    sessionData.put(KEY_PREVIOUS_PAGE, activeSession.label);
                }
            }
            bbase.ffp().ffe(EVENT_NAME, sessionData);
            if (bbase.fff()) {
                Log.v(TAG, StringDecoder.decode("") + sessionData);
                Log.d(TAG, StringDecoder.decode("") + durationCache + " " + sessionId);
            }
        }

        if (activityCache != 0) {
            Map<String, Object> sessionData = new HashMap<>();
            sessionData.put(KEY_PAGE_NAME, ACTIVITY_TOTAL_NAME);
            sessionData.put(KEY_PAGE_TYPE, PageType.all_duration.name());
            sessionData.put(KEY_DURATION, activityCache);
            sessionData.put(KEY_SESSION_ID, sessionId);
            if (all) {
                if (currentSession != null) {
                    sessionData.put(KEY_START_TIME, currentSession.timestamp);
                }
                if (lastSession != null) {
                    sessionData.put(KEY_END_TIME, lastSession.timestamp);
                    sessionData.put(KEY_CURRENT_PAGE, lastSession.label);
                }
                if (activeSession != null) {
                    sessionData.put(KEY_PREVIOUS_PAGE, activeSession.label);
                }
            }
            bbase.ffp().ffe(EVENT_NAME, sessionData);
            if (bbase.fff()) {
                Log.v(TAG, StringDecoder.decode("") + sessionData);
                Log.d(TAG, StringDecoder.decode("") + activityCache + " " + sessionId);
            }
        }
        // The totals are zeroed in memory and in PreferenceStore even when nothing was sent, so
        // the same time is not reported again.
        resetDurations();
    }

    private void saveLong(String key, long duration) {
        PreferenceStore.getInstance().putLong4(key, duration);
    }

    private void resetDurations() {
        saveLong(STORE_TOTAL_DURATION, 0);
        saveLong(STORE_ACTIVITY_DURATION, 0);
        activityDuration = 0;
        totalDuration = 0;
    }

    /**
     * 返回页面切换的 timeout duration
     */
    public static long getTimeoutMillis() {
        // 2 × 60 × 1000 = 120,000 ms, two minutes, used both as the pageEndTask delay and as the
        // new-session threshold.
        return 2 * 60 * 1000;
    }
}
