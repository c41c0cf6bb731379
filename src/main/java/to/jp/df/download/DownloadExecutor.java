package to.jp.df.download;

import android.content.SharedPreferences;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.info.c;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executor for managing download tasks in background threads.
 *
 */
public class DownloadExecutor {
    private final ThreadPoolExecutor threadPool;

    private DownloadExecutor() {
        threadPool = new ThreadPoolExecutor(
                0,
                Integer.MAX_VALUE,
                30L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new NamedThreadFactory(DownloadClient.class.getName() + StringDecoder.decode("")));
    }

    public static DownloadExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void submit(Runnable fn) {
        try {
            threadPool.submit(fn);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public void clearCaches() {
        submit(new Runnable() {
            @Override
            public void run() {
                synchronized (DownloadExecutor.class) {
                    try {
                        String[] caches = new String[]{
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                        };
                        for (String name : caches) {
                            SharedPreferences prefs = DownloadGlobals.getContext().getSharedPreferences(name, 0);
                            if (prefs != null) {
                                prefs.edit().clear().apply();
                            }
                        }
                        DownloadDao handler = DownloadRuntime.getConfigHandler();
                        if (!(handler instanceof CompositeListener)) {
                            return;
                        }
                        SparseArray<c> tasks = ((CompositeListener) handler).getThrottle().getDownloadInfos();
                        for (int i = tasks.size() - 1; i >= 0; i--) {
                            c downloadInfo = tasks.get(tasks.keyAt(i));
                            if (downloadInfo != null) {
                                DownloadManager2.getInstance(DownloadGlobals.getContext()).retryTask(downloadInfo.ffc());
                            }
                        }
                    } catch (Throwable th) {
                        // Do nothing
                    }
                }
            }
        });
    }

    static class InstanceHolder {
        private static DownloadExecutor INSTANCE = new DownloadExecutor();
    }
}
