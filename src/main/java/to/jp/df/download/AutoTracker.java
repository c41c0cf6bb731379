/*
 * Central singleton holding tracking configuration and launch-origin state for the process. init
 * creates it once, which in turn initialises the activity tracker, an ActivityWatcher on top of
 * it, the process name used as the app name, and the overlay configured with the debug log panel.
 * Callers then set origin flags and a page name; getTrackOrigin reduces those flags to one
 * TrackOrigin, and resetOrigin returns them to the resume state. getInstance throws until init has
 * run.
 */
package to.jp.df.download;

import android.app.Application;
import android.content.Context;

import com.cloud.typedef.TrackOrigin;

public class AutoTracker {
    private static AutoTracker instance;
    private Context context;
    private TrackSender sender;
    private boolean resumed = false;
    private boolean pushed = false;
    private boolean ongoing = false;
    private boolean notified = false;
    private boolean outerPopup = false;
    private String appKey;
    private String pageName = null;
    private ActivityWatcher activityWatcher;
    private PageTracker pageTracker;
    private boolean foreground = false;
    /**
     * Default 30 000 ms; stored here and only read back through getSessionTimeout.
     */
    private long sessionTimeout = 30 * 1000; // 30s

    private static boolean enabled = false;

    private AutoTracker(Application application, TrackSender sender) {
        context = application;
        ActivityTracker3.init(application);
        this.sender = sender;
        activityWatcher = new ActivityWatcher(ActivityTracker3.getInstance());
        appKey = ProcessUtils3.getCurrentProcessName(application);
        registerLaunchTracker();
    }

    public static void init(Application application, boolean enabled, TrackSender sender) {
        // Overwritten on every init call even when the instance already exists, so the logger
        // switch follows the latest call while the sender stays the one from the first.
        AutoTracker.enabled = enabled;
        if (instance == null) {
            instance = new AutoTracker(application, sender);
        }
        Logger4.setEnabled(AutoTracker.enabled);
    }

    public static AutoTracker getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public ActivityWatcher getActivityWatcher() {
        return activityWatcher;
    }

    public static TrackSender getSender() {
        // Static access without a null check, so calling this before init throws
        // NullPointerException.
        return instance.sender;
    }

    public boolean isForeground() {
        return foreground;
    }

    public Context getContext() {
        return context;
    }

    public void setPageTracker(PageTracker pageTracker) {
        this.pageTracker = pageTracker;
        // context is only ever assigned the Application from the constructor, so this cast holds.
        pageTracker.init((Application) context);
    }

    public TrackOrigin getTrackOrigin() {
        // Flags are checked in fixed priority: ongoing, push, notification, outer popup, resume,
        // else icon launch. With pushed and notified both true the result is
        // PUSH_NOTIFICATION_LAUNCH.
        if (ongoing) {
            return TrackOrigin.ONGOING_NOTIFICATION_LAUNCH;
        } else if (pushed) {
            return TrackOrigin.PUSH_NOTIFICATION_LAUNCH;
        } else if (notified) {
            return TrackOrigin.NOTIFICATION_LAUNCH;
        } else if (outerPopup) {
            return TrackOrigin.OUTER_POPUP_LAUNCH;
        } else if (resumed) {
            return TrackOrigin.RESUME;
        } else {
            return TrackOrigin.ICON_LAUNCH;
        }
    }

    public String getPageName() {
        return pageName;
    }

    public String getAppName() {
        return appKey;
    }

    public void resetOrigin() {
        pushed = false;
        notified = false;
        ongoing = false;
        outerPopup = false;
        pageName = null;
        // After a reset every origin flag is false except resumed, so getTrackOrigin yields RESUME
        // until another setter runs.
        resumed = true;
    }

    public void setResumeOrigin(boolean resumed) {
        // Sets the notification flag, not resumed; getTrackOrigin then yields NOTIFICATION_LAUNCH
        // unless ongoing or push is also set.
        notified = resumed;
    }

    public void setPushOrigin(boolean origin) {
        pushed = origin;
    }

    public void setOngoingOrigin(boolean ongoing) {
        this.ongoing = ongoing;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    private void registerLaunchTracker() {
        OverlayManager.getInstance().setConfig(new OverlayManager.Builder(context)
                .addItem(DebugLogPanel.INSTANCE.get()));
        if (foreground) {
            OverlayManager.getInstance().release();
        }
    }

    public void setSessionTimeout(long timeoutInMs) {
        sessionTimeout = timeoutInMs;
    }

    public long getSessionTimeout() {
        return sessionTimeout;
    }

    public long getLaunchCount() {
        PrefsCache prefsCache = PrefsCache.getForCurrentProcess();
        // A missing entry reads as -1, so the result is 0 on first read; a stored 4 gives 5.
        long current = prefsCache.getLong(StringDecoder.decode(""), -1L);
        return current + 1L;
    }

    public String getDeviceId() {
        return TrackerHub.Companion.instanceOrCreate().getCurrentParam();
    }
}
