package to.jp.df.download;

import com.daltedex.usage.UsageOutOfMemoryError;

import java.io.File;

/**
 * Uncaught-exception handler of the usage cache's thread: when the cache ran out of memory it empties the cache
 * directory; either way it tells its listener, which starts the thread again.
 */
class OomCrashHandler implements Thread.UncaughtExceptionHandler {
    private final String cacheDir;
    private final Thread thread;
    private Callback2 listener;

    OomCrashHandler(String cacheDir, Thread thread) {
        this.cacheDir = cacheDir;
        this.thread = thread;
    }

    void setListener(Callback2 listener) {
        this.listener = listener;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        boolean outOfMemory = e instanceof UsageOutOfMemoryError || e instanceof OutOfMemoryError;
        if (outOfMemory) {
            deleteAll(new File(cacheDir));
        }
        if (listener != null) {
            listener.onResult(true, t.getName() + (outOfMemory ? " out of memory" : " crashed"), e);
        }
    }

    private static void deleteAll(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteAll(file);
            }
            file.delete();
        }
    }

    interface Callback2 {
        void onResult(boolean result, String message, Throwable cause);
    }
}
