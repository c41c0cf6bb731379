package to.jp.df.download;

import android.os.Handler;
import android.os.Looper;

/** Runs the last task it was given once no newer one came for the interval. */
class ThrottledRunner {
    private final Handler handler;
    private final long intervalMillis;
    private Runnable pending;

    ThrottledRunner(Looper looper, long intervalMillis) {
        this.handler = new Handler(looper);
        this.intervalMillis = intervalMillis;
    }

    synchronized void throttle(Runnable task) {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = task;
        handler.postDelayed(task, intervalMillis);
    }
}
