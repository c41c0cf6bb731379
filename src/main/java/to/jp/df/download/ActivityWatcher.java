/*
 * Bridges activity lifecycle events and page-visibility events into one PageTracker4 listener. The
 * constructor registers with the given tracker, so creating a watcher starts delivery at once.
 * Resume, pause and page-shown events are forwarded immediately, each to a fixed listener method,
 * while page-hidden is posted to the main looper 200 ms later. Start, create and stop events are
 * accepted but dropped.
 */
package to.jp.df.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class ActivityWatcher implements ActivityTracker3.ActivityCallback, PageVisibilityListener {
    private ActivityCallbacks listener;
    private ActivityTracker3 lifecycle;
    private Handler handler;

    public ActivityWatcher(ActivityTracker3 lifecycle) {
        this.lifecycle = lifecycle;
        lifecycle.addCallback(this);
        this.listener = new PageTracker4();
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onStarted(Activity activity) {
    }

    @Override
    public void onPaused(Activity activity) {
        if (listener != null) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onCreated(Activity activity) {

    }

    @Override
    public void onStopped(Activity activity) {
    }

    @Override
    public void onResumed(Activity activity) {
        if (listener != null) {
            listener.onActivityCreated(activity);
        }
    }

    @Override
    public void onPageShown(@NonNull WeakReference<Activity> ref) {
        // The page may already have been collected; a cleared reference drops the event.
        Activity activity = ref.get();
        if (listener != null && activity != null) {
            listener.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onPageHidden(@NonNull WeakReference<Activity> ref) {
        Activity activity = ref.get();
        if (listener == null || activity == null) {
            return;
        }
        final Activity lActivity = activity;
        // The lambda keeps a strong reference to the activity until the delayed runnable runs on
        // the main thread 200 ms later.
        handler.postDelayed(() -> {
            notifyDelayedPaused(lActivity);
        }, 200L);
    }

    private void notifyDelayedPaused(Activity activity) {
        listener.onActivityPaused(activity);
    }
}
