/*
 * Lazily creates one started HandlerThread and a Handler bound to its looper, and hands the same
 * pair to every caller in the process.
 */
package to.jp.df.download;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 提供全局的handlerThread和handler
 */

public class BackgroundThread {

    private static volatile HandlerThread thread;
    private static volatile Handler handler;
    private static volatile Handler unusedHandler;

    /**
     * The unlocked check tests handler, which is assigned last, so a caller skips the lock only
     * once both fields are set; callers arriving earlier block on the lock until creation is done.
     */
    public static HandlerThread getThread() {
        if (null == handler) {
            synchronized (BackgroundThread.class) {
                if (null == thread) {
                    thread = new HandlerThread(StringDecoder.decode(""));
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return thread;
    }

    public static Handler getHandler() {
        if (null == handler) {
            getThread();
        }
        return handler;
    }
}
