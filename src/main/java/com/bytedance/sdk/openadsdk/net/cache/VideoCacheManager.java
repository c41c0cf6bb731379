/*
 * Sets up a disk-backed video preload cache and a local proxy, then hands preload requests to one
 * worker thread. preload() runs initialize() lazily. initialize() builds a FileCache of 100 × 1024
 * × 1024 bytes under the app cache dir, configures PreloadConfig, starts the proxy and the worker,
 * and sets the preload manager's max file size. Requests go from submit() into a pending queue. On
 * the worker thread, flushPending() turns them into tasks with a cache key and URL list, and run()
 * then executes them from the command queue while holding the thread's monitor. getProxyUrl()
 * builds a proxy address for a request using the same alias-or-URL key.
 */
package com.bytedance.sdk.openadsdk.net.cache;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.preload.PreloadConfig;
import com.bytedance.sdk.openadsdk.preload.PreloadManager;
import com.bytedance.sdk.openadsdk.preload.ProxyServer;
import com.bytedance.sdk.openadsdk.preload.cache.FileCache;
import com.bytedance.sdk.openadsdk.cache.CoreUtils;
import com.bytedance.sdk.openadsdk.cache.StorageUtils;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import to.jp.df.download.StringDecoder;

public class VideoCacheManager {
    private HashMap<String, Boolean> keyCache = new HashMap<String, Boolean>();
    private CacheThread cacheThread;

    public static final boolean DEBUG = LogUtils2.isDebug();

    private VideoCacheManager() {
        initialize();
    }

    /**
     * Holder idiom: the instance is created, and initialize() first runs, only when getInstance()
     * is first called, and JVM class initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final VideoCacheManager instance = new VideoCacheManager();
    }

    public static VideoCacheManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Once the worker exists, a non-null cacheThread short-circuits to true. Otherwise returns
     * false when no disk cache can be made or when any step in the try block throws.
     */
    public boolean initialize() {
        if (cacheThread != null) return true;

        FileCache fileCache = createDiskCache();
        if (fileCache == null) {
            return false;
        }

        PreloadConfig.setEnabled(true);
        PreloadConfig.setUseCache(true);
        PreloadConfig.setLoadMode(1);

        ProxyServer.getInstance().start3();
        try {
            cacheThread = new CacheThread();
            cacheThread.start();
            PreloadConfig.init(fileCache, AppContext.getContext());
            PreloadManager preloadManager = PreloadManager.getInstance();
            // Passes three intervals of 30 × 1000 = 30000 ms each to reportStats.
            preloadManager.reportStats(30 * 1000L, 30 * 1000L, 30 * 1000L);
        } catch (Exception e) {
            return false;
        }
        // 10 × 1024 × 1024 − 1 = 10485759, one below 10 MiB.
        PreloadManager.getInstance().setMaxFileSize(10 * 1024 * 1024 - 1);
        return true;
    }

    /**
     * Initializes lazily on every call. Returns false without queuing when setup fails; otherwise
     * hands the request to the worker and returns true without waiting for any download.
     */
    public boolean preload(CacheRequest cacheRequest) {
        if (initialize()) {
            cacheThread.submit(cacheRequest);
            return true;
        }
        return false;
    }

    /**
     * Returns null for a null request. The key is the alias when it is non-empty, else the URL,
     * the same choice flushPending() makes for the cache key. The second flag is true exactly when
     * an alias is set, matching the isPrivate flag used when preloading, so both paths treat a
     * request alike.
     */
    public String getProxyUrl(CacheRequest request) {
        if (request == null) {
            return null;
        } else {
            String url = request.url;
            String alias = request.alias;
            String key = TextUtils.isEmpty(alias) ? url : alias;
            return ProxyServer.getInstance().buildProxyUrl(false, !TextUtils.isEmpty
                    (alias), key, url);
        }
    }

    /**
     * Returns null when external storage is not mounted, or when the FileCache constructor throws
     * IOException (the trace is printed); either way initialize() then returns false. The
     * directory is created first if absent.
     */
    private static FileCache createDiskCache() {
        if (StorageUtils.isExternalStorageMounted()) {
            File file = new File(StorageUtils.getFileInDir(StorageUtils.getAppCacheDir(), StringDecoder.decode("")).getPath());
            if (!file.exists()) {
                file.mkdirs();
            }
            FileCache fileCache = null;
            try {
                fileCache = new FileCache(file);
                fileCache.setMaxSize(100 * 1024 * 1024L);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return fileCache;
        } else {
            return null;
        }
    }


    /**
     * Single consumer thread. Draining the queues and calling wait() both happen inside
     * synchronized(this), and enqueue() is synchronized too. So a request added while tasks are
     * running blocks until wait() releases the monitor, then notifies. A request added before the
     * loop takes the lock is flushed on the next pass, so neither case is lost.
     */
    class CacheThread extends Thread {
        /**
         * Pool of at most 10 reusable tasks: offer() drops a recycled task when full, and
         * obtainTask() allocates a new one when the pool is empty.
         */
        private final Queue<CacheTask> taskPool = new ArrayBlockingQueue<CacheTask>(10);
        private Queue<CacheTask> commandQueue = new LinkedBlockingQueue<CacheTask>();
        private boolean running = true;
        private Queue<CacheTask> pendingQueue = new LinkedBlockingQueue<CacheTask>();

        /**
         * Reusable unit of work, where type picks the action in run(): 0 preload, 1 cancel one
         * key, 2 cancel all, 3 cancel all and clear both caches, 4 cancel all and stop the loop.
         * request is set when the task is obtained; flushPending() copies it into the other fields
         * and then drops it.
         */
        class CacheTask {
            public int type;// 缓存类型
            public String cacheKey;// 缓存键
            public String[] urls;// url列表
            public int maxSize;// 缓存最大值
            public String alias;// 缓存别名
            public CacheRequest request;
        }

        public CacheThread() {
        }

        /**
         * Takes a pooled task or allocates one, setting only type and request; the rest is filled
         * later by flushPending().
         */
        private CacheTask obtainTask(int type, CacheRequest request) {
            assertCacheReady();

            LogUtils2.log(StringDecoder.decode(""), (StringDecoder.decode("") + taskPool.size()));
            CacheTask task = taskPool.poll();
            if (null == task) {
                task = new CacheTask();
            }
            task.type = type;
            task.request = request;
            return task;
        }

        /**
         * Clears the per-request fields before pooling. maxSize and alias stay, but flushPending()
         * overwrites both on reuse.
         */
        private void recycleTask(CacheTask task) {
            assertThreadState();
            task.urls = null;
            task.cacheKey = null;
            task.type = -1;
            task.request = null;
            taskPool.offer(task);
        }

        /**
         * Runs on the caller's thread; being synchronized lets it call notify() and keeps the add
         * from interleaving with the worker's drain-then-wait.
         */
        private synchronized void enqueue(CacheTask task) {
            assertCacheReady();
            pendingQueue.add(task);
            notify();
        }

        /**
         * Called from flushPending() inside run()'s synchronized block, so it already holds the
         * monitor that notify() requires.
         */
        private void dispatch(CacheTask task) {
            assertThreadState();
            if (null == task) return;
            commandQueue.offer(task);
            notify();
        }

        @Override
        public void run() {
            while (running) {
                synchronized (this) {
                    // 如果等待队列不为空，处理条件不成熟的请求
                    if (!pendingQueue.isEmpty()) flushPending();

                    // 按到达顺序处理指令请求
                    while (!commandQueue.isEmpty()) {
                        CacheTask task = commandQueue.poll();
                        if (null == task) continue;

                        switch (task.type) {
                            case 0:
                                // Tasks without URLs are skipped. URLs failing isHttpUrl are
                                // dropped, so if none pass, an empty array is still passed to
                                // preload.
                                if (task.urls != null && task.urls.length > 0) {
                                    ArrayList<String> httpUrls = new ArrayList<String>();
                                    for (String url : task.urls) {
                                        if (!CoreUtils.isHttpUrl(url)) {
                                            continue;
                                        }
                                        httpUrls.add(url);
                                    }
                                    String[] useUrls = new String[httpUrls.size()];
                                    httpUrls.toArray(useUrls);
                                    // A non-empty alias marks the entry private, the same test
                                    // getProxyUrl() applies for its flag.
                                    boolean isPrivate = !TextUtils.isEmpty(task.alias);
                                    PreloadManager.getInstance().preload(false,
                                            isPrivate, task.maxSize, task.cacheKey, useUrls);
                                }
                                break;
                            case 1:
                                PreloadManager.getInstance().cancel(task.cacheKey);
                                break;
                            case 2:
                                PreloadManager.getInstance().cancelAll();
                                break;
                            case 3: {
                                PreloadManager.getInstance().cancelAll();
                                if (PreloadConfig.getVideoCache() != null)
                                    PreloadConfig.getVideoCache().clear();
                                if (PreloadConfig.getFileCache() != null) {
                                    PreloadConfig.getFileCache().clear();
                                }
                            }
                            break;
                            case 4:
                                PreloadManager.getInstance().cancelAll();
                                // 退出线程
                                running = false;
                                break;
                        }
                        // Each task goes back to the pool after its case runs, including types no
                        // case handles.
                        recycleTask(task);
                    }

                    // 等待处理新的请求
                    try {
                        // Releases the monitor until enqueue() or dispatch() notifies. An
                        // interrupt is printed and the loop continues.
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        /**
         * Fills each pending task from its request: a one-element URL list, the request's maxSize
         * and alias, and a key equal to the alias when non-empty, else the URL. For example, url
         * "v.mp4" with alias "a1" gets key "a1". A null request throws here on the worker thread,
         * so submit() needs a non-null request.
         */
        private void flushPending() {
            assertThreadState();
            CacheTask task;
            while ((task = pendingQueue.poll()) != null) {
                task.cacheKey = task.request.url;
                task.urls = new String[]{task.request.url};
                task.maxSize = task.request.maxSize;
                task.alias = task.request.alias;
                if (!TextUtils.isEmpty(task.request.alias)) {
                    task.cacheKey = task.request.alias;
                }
                task.request = null;
                dispatch(task);
            }
        }

        /**
         * Queues a type 0 (preload) task; the actual work happens later on this thread.
         */
        public void submit(CacheRequest request) {
            CacheTask task = obtainTask(0, request);
            enqueue(task);
        }

        private void assertCacheReady() {
        }

        private void assertThreadState() {
        }

    }

}
