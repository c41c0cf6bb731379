/*
 * Fans Android activity lifecycle events out to registered ActivityCallback listeners from one
 * process-wide tracker. init builds the single instance and registers it with the Application, so
 * it must run before getInstance returns non-null. Create, start, resume, pause and stop are
 * relayed in registration order; save-state is ignored and destroy is not relayed. The tracker
 * also keeps a key for the most recently resumed activity and clears it when that same activity is
 * destroyed.
 */
package to.jp.df.download;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public class ActivityTracker3 implements Application.ActivityLifecycleCallbacks {
    private final LinkedList<ActivityCallback> callbacks;
    /**
     * Key of the latest resumed activity, built by activityKey; null before any resume and after
     * that activity is destroyed.
     */
    private String currentKey;
    private static ActivityTracker3 instance;

    public static ActivityTracker3 getInstance() {
        return instance;
    }

    private ActivityTracker3(Application application) {
        if (application != null) {
            // Removing first means a repeated construction with the same Application does not
            // register this object twice and receive every event twice.
            application.unregisterActivityLifecycleCallbacks(this);
            application.registerActivityLifecycleCallbacks(this);
        }
        callbacks = new LinkedList<>();
    }

    public static void init(Application application) {
        // Later calls are no-ops, so only the first Application is ever registered.
        if (instance == null) {
            instance = new ActivityTracker3(application);
        }
    }

    public void addCallback(ActivityCallback callback) {
        if (callbacks != null) {
            callbacks.add(callback);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String createdKey = activityKey(activity);
        if (!createdKey.equals(currentKey)) {
            currentKey = createdKey;
        }
        // Callbacks run in the order they were added; adding one from inside a callback would
        // modify the LinkedList mid-iteration and throw ConcurrentModificationException.
        for (ActivityCallback callback : callbacks) {
            callback.onResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityCallback callback : callbacks) {
            callback.onPaused(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        for (ActivityCallback callback : callbacks) {
            callback.onCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityCallback callback : callbacks) {
            callback.onStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityCallback callback : callbacks) {
            callback.onStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String destroyedKey = activityKey(activity);
        if (destroyedKey.equals(currentKey)) {
            currentKey = null;
        }
    }

    private String activityKey(Activity activity) {
        // Class name followed by the hash code, e.g. class name "MainActivity" with hash 1234
        // gives "MainActivity1234", so two live instances of one class normally get distinct keys.
        return activity.getClass().getName() + activity.hashCode();
    }

    public interface ActivityCallback {
        void onStarted(Activity activity);
        void onPaused(Activity activity);
        void onCreated(Activity activity);
        void onStopped(Activity activity);
        void onResumed(Activity activity);
    }

}
