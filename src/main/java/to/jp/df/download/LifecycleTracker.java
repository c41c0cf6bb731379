/*
 * Tracks whether a launch activity is in the foreground and handles one broadcast action only
 * while one is. init registers a ForegroundTracker for activity lifecycle events and an
 * ActionReceiver for a fixed action on the application. The tracker sets resumed when any
 * BBaseLaunchActivity subclass resumes and clears it when one stops. While resumed is true, the
 * receiver copies one string extra into a map and passes it, under a fixed event name, to
 * bbase.ffp().fff. init must run before a broadcast arrives, since the receiver reads the tracker
 * field.
 */
package to.jp.df.download;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.daltedex.business.base.BBaseLaunchActivity;
import com.daltedex.business.bbase;

import java.util.HashMap;
import java.util.Map;

public class LifecycleTracker {
    private LifecycleTracker() {
    }

    private static LifecycleTracker instance;

    /**
     * Creates the single instance on first use, locking only around that creation.
     */
    public static LifecycleTracker getInstance() {
        if (instance == null) {
            synchronized (LifecycleTracker.class) {
                if (instance == null) {
                    instance = new LifecycleTracker();
                }
            }
        }
        return instance;
    }

    private ForegroundTracker lifecycleTracker;
    public final static String placeholder = "";

    /**
     * Each call registers a new tracker and a new receiver. Every receiver reads the outer field,
     * so all of them consult the most recently created tracker.
     */
    public void init(Application app) {
        lifecycleTracker = new ForegroundTracker();
        app.registerActivityLifecycleCallbacks(lifecycleTracker);
        IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(""));
        app.registerReceiver(new ActionReceiver(), intentFilter);
    }

    class ActionReceiver extends BroadcastReceiver {

        final String extraKey = StringDecoder.decode("");

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts that arrive while no launch activity is resumed are dropped.
            if (lifecycleTracker.resumed && StringDecoder.decode("").equals(action)) {
                String extraValue = intent.getStringExtra(extraKey);
                // The map has one entry. Its value is null when the intent carries no such extra.
                Map params = new HashMap<>();
                params.put(extraKey, extraValue);
                bbase.ffp().fff(StringDecoder.decode(""), params);
            }
        }
    }

    class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        private boolean resumed;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            //NO_OP
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // isAssignableFrom also matches subclasses of BBaseLaunchActivity, not only the class
            // itself.
            if (BBaseLaunchActivity.class.isAssignableFrom(activity.getClass())) {
                resumed = true;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            //NO_OP
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The flag is cleared on stop, not on pause, so it stays true while a launch activity
            // is paused but still visible.
            if (BBaseLaunchActivity.class.isAssignableFrom(activity.getClass())) {
                resumed = false;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

    }

}
