/*
 * Connects the app framework (bbase) to the automatic tracker. init gives AutoTracker a sender
 * that records each event through bbase.usage(). It forwards page pause and resume callbacks to
 * the tracker's activity watcher, installs PageTracker2, and listens to every usage record so that
 * selected records become ad events. The singleton holds a single flag, initialized, which is set
 * at the end of init. logEvent and logEventWithFlag do nothing until that flag is set, so install
 * or init must run first. In debug builds each sent event is also logged as a text report built by
 * ReportBuilder.
 */
package to.jp.df.download;

import android.app.Activity;
import android.app.Application;

import com.cloud.typedef.TrackType;
import com.daltedex.business.bbase;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AdTracker {

    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a half-built instance.
     */
    private static volatile AdTracker instance;
    /**
     * Becomes true only after every registration in init has run; both log methods return early
     * until then.
     */
    private boolean initialized = false;

    private AdTracker() {}

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static AdTracker getInstance() {
        if (instance == null) {
            synchronized (AdTracker.class) {
                if (instance == null) {
                    instance = new AdTracker();
                }
            }
        }
        return instance;
    }

    /** Started with the framework's components (bbase): tracks pages, clicks and ad events from then on. */
    public static void install(Application application) {
        getInstance().init(application);
    }

    /**
     * Nothing here stops a second call, and each call makes new add-listener calls on bbase.
     */
    public void init(Application application) {
        AutoTracker.init(
                application,
                bbase.isDebug(),
                new TrackSender() {
                    @Override
                    public void send(String category, String action, Map<String, String> properties) {
                        // In debug builds the report is logged before the event is recorded, so
                        // the log shows it even if recording fails.
                        if (bbase.isDebug()) {
                            bbase.log(StringDecoder.decode(""), ReportBuilder.instance.buildReport(action, properties));
                        }
                        bbase.usage().record(category, action, properties);
                    }

                    @Override
                    public String getAppKey() {
                        return bbase.runtime().getAppKey();
                    }

                    @Override
                    public long getSessionId() {
                        // The session id is read from Sdk's offset clock on every call rather than
                        // stored.
                        return Sdk.getCurrentTimeWithOffset();
                    }
                });

        // The watcher is read once and captured by the listener below; the null checks cover the
        // case where the tracker has none.
        PageVisibilityListener visibilityListener = AutoTracker.getInstance().getActivityWatcher();
        bbase.runtime().addPageListener(new ActivityPageListener() {
            @Override
            public void onPagePaused(String name, WeakReference<Activity> ref) {
                if (visibilityListener != null) {
                    visibilityListener.onPageShown(ref);
                }
            }

            @Override
            public void onPageResumed(String name, WeakReference<Activity> ref) {
                if (visibilityListener != null) {
                    visibilityListener.onPageHidden(ref);
                }
            }
        });

        AutoTracker.getInstance().setPageTracker(PageTracker2.getInstance());
        // Every usage record passes through trackAdEvent, which discards all but the ad-related
        // page names.
        bbase.usage().addRecordListener((action, pageName, properties) -> {
            trackAdEvent(action, pageName, properties);
        });
        initialized = true;

    }
    @SuppressWarnings("rawtypes")
    private static void trackAdEvent(String action, String pageName, Map properties) {
        if(pageName == null || !pageName.startsWith(StringDecoder.decode(""))){
            return;
        }
        // The cast unboxes the value, so the map must hold an Integer under this key; a missing
        // value throws NullPointerException and another type throws ClassCastException.
        int adType = (int)properties.get(StringDecoder.decode(""));
        String placement = (String)properties.get(StringDecoder.decode(""));
        String extraInfo = (String)properties.get(StringDecoder.decode(""));
        if(pageName.equals(StringDecoder.decode(""))){
            AdEventTracker2.trackAd(TrackType.Ad.AD_LOAD_FAIL, String.valueOf(adType), placement, extraInfo);
        } else if(pageName.equals(StringDecoder.decode(""))){
            if(placement != null){
                AdEventTracker2.trackAd(TrackType.Ad.AD_SHOWN, String.valueOf(adType), placement, extraInfo);
            }
        } else if(pageName.equals(StringDecoder.decode(""))){
            if(placement != null){
                AdEventTracker2.trackAd(TrackType.Ad.AD_CLICK, String.valueOf(adType), placement, extraInfo);
            }
        } else if(pageName.equals(StringDecoder.decode(""))){
            if(placement != null){
                AdEventTracker2.trackAd(TrackType.Ad.AD_CLOSE, String.valueOf(adType), placement, extraInfo);
            }
        }

    }

    /**
     * A null event type is dropped as well as calls made before init.
     */
    public void logEvent(String eventType) {
        if (!initialized || eventType == null) {
            return;
        }
        AdEventTracker2.track(eventType);
    }
    /**
     * Unlike logEvent, null arguments are passed straight on to AdEventTracker2.
     */
    public void logEventWithFlag(String eventType, String adUnit, boolean isAdMob) {
        if (!initialized) {
            return;
        }
        AdEventTracker2.trackFlagged(eventType, adUnit, isAdMob);
    }
}
