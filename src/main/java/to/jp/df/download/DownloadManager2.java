/*
 * Process-wide facade over DownloadController. A single DownloadManager2 is created either by init
 * from a DownloadConfig or lazily by getInstance, which also hands the application context to
 * DownloadRuntime. Every instance method passes its task id, list, tag or query strings to
 * DownloadController.getInstance() and returns that result unchanged, so the facade keeps no task
 * state of its own. init and the locked part of getInstance both synchronize on
 * DownloadManager2.class, so concurrent first calls assign the instance field only once.
 */
package to.jp.df.download;

import android.content.Context;

import com.ss.android.socialbase.downloader.info.c;

import java.util.List;

public class DownloadManager2 {
    /**
     * Volatile so the unlocked null check in getInstance sees a fully published instance without
     * taking the lock.
     */
    private static volatile DownloadManager2 instance;

    private DownloadManager2() {
    }

    /**
     * Applies the config to DownloadRuntime as part of construction, whereas the private no-arg
     * constructor used by getInstance applies none.
     */
    DownloadManager2(final DownloadConfig downloadConfig) {
        DownloadRuntime.init(downloadConfig);
    }
    
    /**
     * A null config is ignored. Before any instance exists, the result of the config's
     * createBuilder becomes the singleton. Afterwards the config is only re-applied to
     * DownloadRuntime and the existing instance is kept.
     */
    public static synchronized void init(final DownloadConfig downloadConfig) {
        if (downloadConfig == null) {
            return;
        }
        if (to.jp.df.download.DownloadManager2.instance == null) {
            to.jp.df.download.DownloadManager2.instance = downloadConfig.createBuilder();
        }
        else {
            DownloadRuntime.init(downloadConfig);
        }
    }
    
    /**
     * Uses double-checked locking. Only the call that creates the instance records its context, so
     * later calls ignore their argument, and an instance made by init never stores a context here.
     */
    public static DownloadManager2 getInstance(final Context appContext) {
        if (to.jp.df.download.DownloadManager2.instance == null) {
            synchronized (DownloadManager2.class) {
                if (to.jp.df.download.DownloadManager2.instance == null) {
                    DownloadRuntime.setAppContext(appContext);
                    to.jp.df.download.DownloadManager2.instance = new DownloadManager2();
                }
            }
        }
        return to.jp.df.download.DownloadManager2.instance;
    }
    
    /**
     * Makes sure the singleton exists first so DownloadRuntime has a context, then returns a fresh
     * DownloadTaskManager2 on every call.
     */
    public static DownloadTaskManager2 newBuilder(final Context context) {
        getInstance(context);
        return new DownloadTaskManager2();
    }
    
    public void stopTask(final int n) {
        DownloadController.getInstance().resumeTask(n);
    }
    
    public void resumeTask(final int n) {
        DownloadController.getInstance().resumeTask(n);
    }
    
    public void deleteTask(final int n) {
        DownloadController.getInstance().cancelTask(n);
    }
    
    public boolean isTaskRunning(final int n) {
        return DownloadController.getInstance().isTaskActive(n);
    }
    
    public void removeTask(final int n) {
        DownloadController.getInstance().removeTask(n);
    }
    
    public void stopAll() {
        DownloadController.getInstance().pauseAllTasks();
    }
    
    public void stopTasks(final List<String> list) {
        DownloadController.getInstance().deleteTasks(list);
    }
    
    public boolean isTaskCompleted(final int n) {
        return DownloadController.getInstance().isTaskQueued(n);
    }
    
    public c getTaskInfo(final int n) {
        return DownloadController.getInstance().getTaskInfo(n);
    }
    
    public c findTaskInfo(final String s, final String s2) {
        return DownloadController.getInstance().findTaskInfo(s, s2);
    }
    
    public UriResolver getUriResolver(final int n) {
        return DownloadController.getInstance().getTaskDetail(n);
    }
    
    public DownloadCallback2 getTaskStats(final int n) {
        return DownloadController.getInstance().getTaskListener(n);
    }
    
    public List<c> getTasksByUrl(final String s) {
        return DownloadController.getInstance().getTasksByName(s);
    }
    
    public void startTask(final int n) {
        DownloadController.getInstance().startTask(n);
    }
    
    /**
     * Does nothing for a null listener. Otherwise it calls enqueueTaskSilently, where
     * startTaskWithListener calls enqueueTask with the same other arguments.
     */
    @Deprecated
    public void startTask(final int n, final DownloadListener downloadListener) {
        if (downloadListener == null) {
            return;
        }
        DownloadController.getInstance().enqueueTaskSilently(n, downloadListener, com.ss.android.socialbase.downloader.a.h.a, true);
    }
    
    /** Adds a main-thread listener to a task. */
    public void startTaskWithListener(final int n, final DownloadListener downloadListener) {
        if (downloadListener == null) {
            return;
        }
        DownloadController.getInstance().enqueueTask(n, downloadListener, com.ss.android.socialbase.downloader.a.h.a, true);
    }

    @Deprecated
    public void enqueueTask(final int n) {
        // Makes the same controller call as startTaskWithListener, but with a null listener and no
        // guard.
        DownloadController.getInstance().enqueueTask(n, null, com.ss.android.socialbase.downloader.a.h.a, true);
    }
    
    public boolean addTask(final c downloadInfo) {
        return DownloadController.getInstance().addTaskInfo(downloadInfo);
    }
    
    public List<c> getTasksByTag(final String s) {
        return DownloadController.getInstance().getTasksByTag(s);
    }
    
    public List<c> getTasksByName(final String s) {
        return DownloadController.getInstance().getTasksByCategory(s);
    }
    
    public void retryTask(final int n) {
        DownloadController.getInstance().retryTask(n);
    }
}
