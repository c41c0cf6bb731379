package to.jp.df.download;

import android.os.HandlerThread;

/** The started thread that advances MainThreadMonitor's tick count. */
final class TickThreads {
    private TickThreads() {
    }

    static HandlerThread newTickThread() {
        HandlerThread thread = new HandlerThread("main-thread-tick");
        thread.start();
        return thread;
    }
}
