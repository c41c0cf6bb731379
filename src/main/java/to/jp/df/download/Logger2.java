/*
 * Base helper holding an API-level check, main-thread dispatch through a static handler on the
 * main looper, and logging methods whose bodies are empty, so log calls do nothing. Task is a
 * no-op Runnable that callers override.
 */
package to.jp.df.download;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class Logger2 {
    private static final String TAG = StringDecoder.decode("");
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * On the main thread the task runs synchronously before returning; from other threads it runs
     * later, after whatever is already queued.
     */
    protected void runOnMainThread(Task task) {
        if (isMainThread()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static final void logDebug(final String tag, final String msg) {
    }

    public static final void logDebug(final String msg) {
    }

    public static final void logError(final String tag, final String msg) {
    }

    public static final void logError(final String msg) {
    }

    public static class Task implements Runnable {
        public void run() {
        }
    }
}
