package to.jp.df.download;

import android.app.Activity;

/** What ActivityWatcher tells the page tracker (PageTracker4) about the activity in front. */
public interface ActivityCallbacks {
    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onActivityPaused(Activity activity);
}
