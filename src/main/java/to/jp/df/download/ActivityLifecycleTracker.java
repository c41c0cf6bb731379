/*
 * Follows every activity through its lifecycle callbacks to tell when the first started activity
 * appears and when the activity recorded as the current page stops, and keeps the simple names of
 * the current and previous resumed pages. startedCount rises on each start and falls on each stop,
 * and a start that brings it to 1 is passed to the listener as onPagePaused. Stopping the activity
 * named by currentPage is passed on as onPageResumed. Activities stopped for a configuration
 * change are flagged in configChanging, so the restart and resume after it are not treated as a
 * new entry or page change. All state is keyed by simple class name, so two classes with the same
 * simple name share it.
 */
package to.jp.df.download;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import com.daltedex.business.base.BBaseActivity;
import com.daltedex.business.bbase;
import com.daltedex.business.func.apptracer.PageType;

import java.lang.ref.WeakReference;
import java.util.Map;

class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities started and not yet stopped, so 0 means none is started.
     */
    private int startedCount = 0;
    /**
     * currentPage is set on each resume that is not a configuration-change resume, and set to null
     * when that same activity stops normally; previousPage takes the old currentPage just before
     * it changes.
     */
    private String currentPage, previousPage;

    private ActivityPageListener listener;
    /**
     * Simple class name mapped to true from a configuration-change stop until the next resume of
     * that name, which sets it back to false.
     */
    private SimpleArrayMap<String, Boolean> configChanging = new SimpleArrayMap<>();

    ActivityLifecycleTracker(ActivityPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        MonitorConfig.getInstance().trackActivity(activity);
        bbase.feg().fff(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the step from zero to one started activity counts: A started (count 1) reports, B
        // started over A (count 2) does not. A restart after rotation is skipped even at count 1,
        // because the flag stays true until onActivityResumed.
        if (!wasConfigChanging(activity) && startedCount == 1) {
            bbase.fff(StringDecoder.decode(""), StringDecoder.decode(""));
            if (listener != null) {
                listener.onPagePaused(activity.getClass().getSimpleName(), new WeakReference<>(activity));
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // After a configuration change the resume only clears the flag, so currentPage and
        // previousPage do not rotate to the same name twice.
        if (wasConfigChanging(activity)) {
            configChanging.put(activity.getClass().getSimpleName(), false);
        } else {
            // previousPage must be read from currentPage before currentPage is overwritten.
            previousPage = currentPage;
            currentPage = activity.getClass().getSimpleName();
            bbase.ffd().ffg();
            bbase.ffd().fff(activity.getClass().getSimpleName(), PageType.activity);
            logPageChange();
        }
        // These calls run on every resume, including one that follows a configuration change.
        MonitorConfig.getInstance().startBackgroundStat();
        bbase.ffp().ffe(activity.getClass().getSimpleName());
        bbase.ffp().ffk(activity.getClass().getSimpleName());
        bbase.fec().fff(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        MonitorConfig.getInstance().stopBackgroundStat();
        // A configuration-change pause does not end the page; the extra parameters come from the
        // activity only when it is a BBaseActivity, otherwise null is passed.
        if (!activity.isChangingConfigurations()) {
            Map eventParameter = null;
            if (activity instanceof BBaseActivity) {
                eventParameter = ((BBaseActivity)activity).ffk();
            }
            bbase.ffd().fff(activity.getClass().getSimpleName(), true, PageType.activity, eventParameter);
        }
        bbase.fec().ffe(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // A configuration-change stop only sets the flag, so the page is not ended and the
        // listener is not told.
        if (activity.isChangingConfigurations()) {
            configChanging.put(activity.getClass().getSimpleName(), true);
        } else {
            // Only the activity recorded as the current page ends it; an activity that was already
            // covered by a newer resumed one does nothing here.
            if (currentPage != null && currentPage.equals(activity.getClass().getSimpleName())) {
                bbase.fff(StringDecoder.decode(""), StringDecoder.decode(""));
                // Set to null so another stop under the same name cannot report again before a new
                // resume.
                currentPage = null;
                if (listener != null) {
                    listener.onPageResumed(activity.getClass().getSimpleName(), new WeakReference<>(activity));
                }
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Exceptions from this call are printed and swallowed so they do not escape the callback.
        try {
            bbase.ffp().ffe();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    String getCurrentPage() {
        return currentPage;
    }

    String getPreviousPage() {
        return previousPage;
    }

    private boolean wasConfigChanging(Activity activity) {
        String key = activity.getClass().getSimpleName();
        Boolean changing = configChanging.get(key);
        // A missing key counts as false.
        return changing == null ? false : changing;
    }

    private void logPageChange() {
        // Logs only when bbase.fff() returns true; empty names are logged as null.
        if (bbase.fff()) {
            String last = TextUtils.isEmpty(previousPage) ? null : previousPage;
            String current = TextUtils.isEmpty(currentPage) ? null : currentPage;
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + last + StringDecoder.decode("") + current);
        }
    }
}
