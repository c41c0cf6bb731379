/*
 * Schedules background downloads that fill the file or video cache ahead of playback, and cancels,
 * suspends or replays them as playback starts and stops. preloadWithHeaders checks a request,
 * skips it when the cached file is already large enough or the proxy server runs the same key,
 * records a FileDownloadTask in pendingTasks by cache type and key, and submits it to a pool of
 * one to four background threads. onStateChanged applies PreloadConfig.strategy to the recorded
 * tasks, parking requests in pendingRequests under strategy 3 and replaying them when the playing
 * key becomes null. Finished tasks remove their own entry through taskListener.
 */
package com.bytedance.sdk.openadsdk.preload;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.preload.PlaylistManifest.ManifestEntry;
import com.bytedance.sdk.openadsdk.preload.cache.BaseCache;
import com.bytedance.sdk.openadsdk.preload.cache.CacheCallback;
import com.bytedance.sdk.openadsdk.preload.cache.FileCache;
import com.bytedance.sdk.openadsdk.preload.store.CacheStore;
import com.bytedance.sdk.openadsdk.preload.store.CacheType;
import com.bytedance.sdk.openadsdk.cache.CoreUtils;
import com.bytedance.sdk.openadsdk.cache.Md5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import to.jp.df.download.StringDecoder;

public class PreloadManager
{
    // 内置单例
    private static volatile PreloadManager instance;

    /**
     * Default byte limit used when a caller passes a maxSize of zero or less: 160 × 1024 = 163,840
     * bytes.
     */
    private volatile int maxFileSize = 160 * 1024;

    // 构造函数私有
    private PreloadManager()
    {
        // Field initialisers run before this body, so the pool already exists and the queue can be
        // bound to it here; setExecutor refuses a second binding.
        taskQueue.setExecutor((ThreadPoolExecutor) executor);

        // Index 0 holds non-video tasks and index 1 video tasks, matching video ? 1 : 0 in
        // preloadWithHeaders, which reads the map without a null check, so both maps must exist.
        pendingTasks.put(0, new HashMap<String, FileDownloadTask>());
        pendingTasks.put(1, new HashMap<String, FileDownloadTask>());
    }

    // 运行时预加载配置
    private volatile FileCache fileCache;
    private volatile CacheCallback videoCache;
    private volatile CacheStore loader;
    private volatile CacheLoader primaryLoader;
    private volatile CacheLoader secondaryLoader;

    // 当前播放 key 保护
    private volatile String currentKey;
    /**
     * Records whether currentKey belongs to the video cache, so strategy 1 only refuses a request
     * of the same cache type.
     */
    private volatile boolean currentFlag;

    void setFileCache(FileCache factory)
    {
        fileCache = factory;
    }

    void setLoader(CacheStore l)
    {
        loader = l;
    }

    public void setMaxFileSize(int size)
    {
        // Sizes of zero or less are ignored and the previous limit is kept, although the value is
        // still logged.
        if (size > 0) {
            maxFileSize = size;
        }
        if (PreloadConfig.isDebug)
        {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + size);
        }
    }

    public synchronized void reportStats(long totalTime, long waitTime, long downloadTime)
    {
    }

    CacheLoader getPrimaryLoader()
    {
        return primaryLoader;
    }

    CacheLoader getSecondaryLoader()
    {
        return secondaryLoader;
    }

    public static PreloadManager getInstance()
    {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null)
        {
            synchronized (PreloadManager.class)
            {
                if (instance == null)
                {
                    instance = new PreloadManager();
                }
            }
        }

        return instance;
    }

    // 状态变化
    void onStateChanged(boolean video, String key)
    {
        // Both fields are written first, so preload calls running at the same time already see the
        // new playing state.
        currentKey = key;
        currentFlag = video;

        if (PreloadConfig.isDebug)
        {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + key);
        }

        if (key == null)
        {
            // 没在播放，恢复暂停期间记下的预加载请求
            HashSet<PreloadRequest> pending = null;

            synchronized (pendingRequests)
            {
                if (!pendingRequests.isEmpty())
                {
                    // The set is copied and cleared under the lock and replayed outside it,
                    // because a replayed request may be parked again if playback restarts
                    // meanwhile, which would change the set during iteration.
                    pending = new HashSet<>(pendingRequests);
                    pendingRequests.clear();
                }
            }

            if (pending != null)
            {
                for (PreloadRequest req : pending)
                {
                    // Replay passes the stored caller key and keyIsRaw flag, so the key is hashed
                    // again exactly as on the first call.
                    preloadWithHeaders(req.video, req.keyIsRaw, req.maxSize, req.key, req.headers, req.urls);

                    if (PreloadConfig.isDebug)
                    {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + req.key);
                    }
                }
            }
        }
        else
        {
            // 检查优先级
            int strategy = PreloadConfig.strategy;

            // Strategies 2 and 3 both empty every type's map; they differ only in whether the
            // cancelled requests are kept for replay.
            if (strategy == 2 || strategy == 3)
            {
                // 取消队列中的所有任务
                HashSet<FileDownloadTask> cancel = null;

                synchronized (pendingTasks)
                {
                    final int size = pendingTasks.size();

                    for (int i = 0; i < size; i++)
                    {
                        final int type = pendingTasks.keyAt(i);
                        final Map<String, FileDownloadTask> tasks = pendingTasks.get(type);

                        if (tasks != null)
                        {
                            final Collection<FileDownloadTask> l = tasks.values();

                            if (l != null && !l.isEmpty())
                            {
                                if (cancel == null)
                                {
                                    cancel = new HashSet<>();
                                }

                                cancel.addAll(l);
                            }

                            // Clearing the map means a later preload for the same key is no longer
                            // refused as a duplicate.
                            tasks.clear();
                        }
                    }
                }

                if (cancel != null && !cancel.isEmpty())
                {
                    for (FileDownloadTask t : cancel)
                    {
                       // Tasks are signalled after the pendingTasks lock is released.
                       t.markQueued();

                        if (PreloadConfig.isDebug)
                        {
                            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + t.url);
                        }
                    }

                    if (strategy == 3)
                    {
                        // 暂停策略：记下请求，播放结束后重新预加载
                        synchronized (pendingRequests)
                        {
                            for (FileDownloadTask t : cancel)
                            {
                                // The tag set when the task was built is its PreloadRequest; since
                                // equality ignores headers and urls, requests differing only there
                                // collapse into one parked entry.
                                final PreloadRequest req = (PreloadRequest) t.tag;

                                if (req != null)
                                {
                                    pendingRequests.add(req);
                                }
                            }
                        }
                    }
                }
            }
            else if (strategy == 1)
            {
                // 只取消与当前播放 key 相同的任务
                FileDownloadTask c = null;

                synchronized (pendingTasks)
                {
                    // Only the map for the playing cache type is searched, and the key must match
                    // the stored map key, which is the MD5 form unless the preload used a raw key.
                    final Map<String, FileDownloadTask> tasks = pendingTasks.get(CacheType.typeOf(video));

                    if (tasks != null)
                    {
                        c = tasks.remove(key);
                    }
                }

                if (c != null)
                {
                    c.markQueued();
                }
            }
        }
    }

    /// 预加载，与 [preloadWithHeaders] 差异是不带 headers
    public void preload(boolean video, boolean keyIsRaw, int maxSize, String key, String... urls)
    {
        preloadWithHeaders(video, keyIsRaw, maxSize, key, null, urls);
    }

    ///
    /// 预加载
    /// @param video 是否为视频缓存（false 则为文件缓存）
    /// @param keyIsRaw key 是否为原始 key，false 表示内部做 MD5
    /// @param maxSize 缓存文件最大大小（单位：字节）
    /// @param key 缓存 key
    /// @param headers http 头部
    /// @param urls 媒体文件地址列表
    public void preloadWithHeaders(boolean video, boolean keyIsRaw, int maxSize, String key, Map<String, String> headers, String... urls)
    {
        // The caller's key is kept for the request, the task URL and the logs, while the possibly
        // hashed key names the cache file and the pending-map entry.
        final String original = key;

        if (PreloadConfig.isDebug)
        {
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // 参数检查
        final BaseCache c = video ? videoCache : fileCache;
        final CacheStore l = loader;

        // Before PreloadConfig.init has supplied the cache and store, the request is dropped, not
        // queued.
        if (c == null || l == null)
        {
            if (PreloadConfig.isDebug)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            return;
        }

        // An empty key or an empty URL list ends the call without any task.
        if (TextUtils.isEmpty(key) || urls == null || urls.length <= 0)
        {
            return;
        }

        // Example: maxSize 0 becomes the current maxFileSize, 163,840 by default.
        if (maxSize <= 0)
        {
            maxSize = this.maxFileSize;
        }

        if (!keyIsRaw)
        {
            key = Md5Utils.md5(key);
        }

        final File f = c.getFile(key);

        // A file of at least maxSize bytes counts as preloaded; with maxSize 163,840 a
        // 200,000-byte file is skipped while a 100,000-byte file gets a new task.
        if (f != null && f.length() >= maxSize)
        {
            if (PreloadConfig.isDebug)
            {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + f.length() + StringDecoder.decode("") + maxSize);
            }

            // 已缓存足够大小，无需再下载
            return;
        }

        final int type = CacheType.typeOf(video);

        // A key the proxy server already handles for the same cache type is not preloaded.
        if (ProxyServer.getInstance().containsTask(type, key))
        {
            if (PreloadConfig.isDebug)
            {
                Log.w(StringDecoder.decode(""), StringDecoder.decode("") + original);
            }

            return;
        }

        FileDownloadTask task;

        PreloadRequest request;

        // The duplicate check, the playback checks and the insertion share one lock, so two
        // concurrent calls for the same key cannot both add a task.
        synchronized (pendingTasks)
        {
            final Map<String, FileDownloadTask> tasks = pendingTasks.get(video ? 1 : 0);

            if (tasks.containsKey(key))
            {
                // 防止重复添加任务
                return;
            }

            // Built before the strategy checks so strategy 3 can park it; it stores maxSize after
            // the default was applied, not the raw argument.
            request = new PreloadRequest(video, keyIsRaw, maxSize, original, headers, urls);

            final String playingKey = currentKey;

            if (playingKey != null)
            {
                // 当前在播放时需要检查并发策略
                final int strategy = PreloadConfig.strategy;

                if (strategy == 3)
                {
                    // 暂停期间的请求先记下，播放结束后再预加载
                    synchronized (pendingRequests)
                    {
                        pendingRequests.add(request);
                    }

                    if (PreloadConfig.isDebug)
                    {
                        Log.w(StringDecoder.decode(""), StringDecoder.decode("") + original + StringDecoder.decode(""));
                    }

                    return;
                }
                else if (strategy == 2)
                {
                    // 播放时不预加载
                    if (PreloadConfig.isDebug)
                    {
                        Log.w(StringDecoder.decode(""), StringDecoder.decode("") + original);
                    }

                    return;
                }
                else if (strategy == 1)
                {
                    // 与当前播放 key 相同的任务不预加载
                    if (currentFlag == video && playingKey.equals(key))
                    {
                        if (PreloadConfig.isDebug)
                        {
                            Log.w(StringDecoder.decode(""), StringDecoder.decode("") + original + StringDecoder.decode(""));
                        }

                        return;
                    }
                }
            }

            // Headers are turned into a list, filtered by CoreUtils and copied into new
            // ManifestEntry objects with null entries skipped; a null filter result means the task
            // gets no headers.
            final List<ManifestEntry> sourceHeaders = CoreUtils.mapToHeaderList(headers);

            final List<ManifestEntry> filterSource = CoreUtils.filterHeaders(sourceHeaders);

            List<ManifestEntry> realHeaders;

            if (filterSource != null)
            {
                realHeaders = new ArrayList<>(filterSource.size());

                for (int i = 0, size = filterSource.size(); i < size; i++)
                {
                    final ManifestEntry source = filterSource.get(i);

                    if (source != null)
                    {
                        realHeaders.add(new ManifestEntry(source.key, source.value));
                    }
                }
            }
            else
            {
                realHeaders = null;
            }

            // HostRotator gets the filtered URLs; the task uses the cache key as its file path, is
            // limited to maxSize, reports to taskListener and carries the request as its tag for
            // strategy 3.
            task = new FileDownloadTask.Builder().setConfig(c).setCache(l).setUrl(original).setFilePath(key).setSource(new HostRotator(CoreUtils.filterHttpUrls(urls))).setHeaders(realHeaders).setLimit(maxSize).setCallback(taskListener).setTag(request).build();

            tasks.put(key, task);
        }

        // Submitted after the lock is released; TaskQueue and the rejection handler decide whether
        // it waits or gets a new thread.
        executor.execute(task);
    }

    ///
    /// 取消预加载任务
    /// @param key 缓存 key（内部做 MD5）
    public void cancel(String key)
    {
        // Passes video false and keyIsRaw false, so it only reaches file-cache tasks and always
        // hashes the key.
        cancelTask(false, false, key);
    }

    ///
    /// 取消预加载任务
    /// @param video 是否为视频缓存（false 则为文件缓存）
    /// @param keyIsRaw key 是否为原始 key，false 表示内部做 MD5
    /// @param key 缓存 key
    public void cancelTask(final boolean video, final boolean keyIsRaw, final String key)
    {
        if (TextUtils.isEmpty(key))
        {
            return;
        }

        // Runs off the caller's thread; the map entry is removed under the lock so the key can be
        // preloaded again, then the task is signalled outside it.
        CoreUtils.runAsync(new Runnable()
        {
            @Override
            public void run()
            {
                FileDownloadTask t = null;

                synchronized (pendingTasks)
                {
                    final Map<String, FileDownloadTask> tasks = pendingTasks.get(CacheType.typeOf(video));

                    if (tasks != null)
                    {
                        t = tasks.remove(keyIsRaw ? key : Md5Utils.md5(key));
                    }
                }

                if (t != null)
                {
                    t.markQueued();
                }
            }
        });
    }

    ///
    /// 取消所有预加载任务并同时清空队列
    public void cancelAll()
    {
        CoreUtils.runAsync(new Runnable()
        {
            @Override
            public void run()
            {
                final List<FileDownloadTask> list = new ArrayList<>();

                // Under one lock every type's map is emptied and the pool's waiting queue is
                // cleared, so queued runnables are not run by the executor; collected tasks are
                // signalled after the lock is released.
                synchronized (pendingTasks)
                {
                    final int size = pendingTasks.size();

                    for (int i = 0; i < size; i++)
                    {
                        final Map<String, FileDownloadTask> tasks = pendingTasks.get(pendingTasks.keyAt(i));

                        if (tasks != null)
                        {
                            list.addAll(tasks.values());
                            tasks.clear();
                        }
                    }

                    // 额外需要清空等待队列
                    taskQueue.clear();
                }

                for (FileDownloadTask t : list)
                {
                    t.markQueued();

                    if (PreloadConfig.isDebug)
                    {
                        Log.w(StringDecoder.decode(""), StringDecoder.decode("") + t + StringDecoder.decode(""));
                    }
                }
            }
        });
    }

    private static ExecutorService createExecutor(TaskQueue<Runnable> queue)
    {
        // Pool size is the CPU count clamped to 1..4; eight cores give 4 threads, a reported 0
        // gives 1.
        int size = CoreUtils.getCpuCount();

        if (size < 1)
        {
            size = 1;
        }
        else if (size > 4)
        {
            size = 4;
        }

        // Core size is 0 and idle workers end after 60 seconds; with no core threads the executor
        // adds a worker only when the queue refuses a task, which TaskQueue.offer does while all
        // threads are busy and the pool is below its maximum.
        final ExecutorService e = new ThreadPoolExecutor(0, size, 60L, TimeUnit.SECONDS, queue, new ThreadFactory()
        {
            @Override
            public Thread newThread(Runnable r)
            {
                final Thread t = new Thread(r)
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // The priority is set inside run() so it applies to the worker thread
                            // itself; a failure is printed and the task still runs.
                            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        }
                        catch (Throwable e)
                        {
                            e.printStackTrace();
                        }

                        super.run();
                    }
                };
                t.setName(StringDecoder.decode("") + t.getId());
                // Daemon workers do not keep the JVM alive on their own.
                t.setDaemon(true);

                if (PreloadConfig.isDebug)
                {
                    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + t.getName());
                }

                return t;
            }
        }, new RejectedExecutionHandler()
        {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor)
            {
                try
                {
                    // A rejected task, for example when offer refused but no thread could be
                    // added, is put at the head of the queue instead of being lost; offerFirst
                    // bypasses the overridden offer.
                    queue.offerFirst(r);

                    if (PreloadConfig.isDebug)
                    {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }
        });

        return e;
    }

    /**
     * Per-type maps from cache key to queued or running task, guarded by the map's own monitor
     * outside the constructor.
     */
    private final SparseArray<Map<String, FileDownloadTask>> pendingTasks = new SparseArray<Map<String, FileDownloadTask>>(2);
    /**
     * Requests parked by strategy 3 during playback, guarded by the set's own monitor.
     */
    private final HashSet<PreloadRequest> pendingRequests = new HashSet<>();

    private final FileDownloadTask.Callback2 taskListener = new FileDownloadTask.Callback2()
    {
        @Override
        public void onFinished(FileDownloadTask task)
        {
            // Removes by the task's own source type and filePath, which is the key given to
            // setFilePath, so the entry added in preloadWithHeaders is cleared.
            final int type = task.getSourceType();

            synchronized (pendingTasks)
            {
                final Map<String, FileDownloadTask> tasks = pendingTasks.get(type);

                if (tasks != null)
                {
                    tasks.remove(task.filePath);
                }
            }

            if (PreloadConfig.isDebug)
            {
                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + task.filePath);
            }
        }
    };

    // 使用 TaskQueue, 因为自定义队列可以在出现排队任务时重新追加线程
    private final TaskQueue<Runnable> taskQueue = new TaskQueue<>();

    /**
     * Must stay declared after taskQueue: fields initialise in order, and createExecutor would
     * otherwise receive null.
     */
    private final ExecutorService executor = createExecutor(taskQueue);

    /**
     * Snapshot of one preload call, kept so it can be replayed after playback ends.
     */
    static final class PreloadRequest
    {
        final boolean video;
        final boolean keyIsRaw;
        final int maxSize;
        final String key;
        final Map<String, String> headers;
        final String[] urls;

        PreloadRequest(boolean video, boolean keyIsRaw, int maxSize, String key, Map<String, String> headers, String[] urls)
        {
            this.video = video;
            this.keyIsRaw = keyIsRaw;
            this.maxSize = maxSize;
            this.key = key;
            this.headers = headers;
            this.urls = urls;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }

            if (obj == null || getClass() != obj.getClass())
            {
                return false;
            }

            PreloadRequest that = (PreloadRequest) obj;

            if (video != that.video)
            {
                return false;
            }

            if (keyIsRaw != that.keyIsRaw)
            {
                return false;
            }

            if (maxSize != that.maxSize)
            {
                return false;
            }

            // Headers and urls are left out of equality and the hash, so another request for the
            // same key and size with other URLs counts as the same entry.
            if (!key.equals(that.key))
            {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode()
        {
            // Same four fields as equals with the 31 multiplier: video true, keyIsRaw false,
            // maxSize 0 give 1, then 31, then 961, and finally 31 × 961 + key.hashCode() = 29,791
            // + key.hashCode().
            int result = video ? 1 : 0;
            result = 31 * result + (keyIsRaw ? 1 : 0);
            result = 31 * result + maxSize;
            result = 31 * result + key.hashCode();
            return result;
        }
    }

    /**
     * Work queue of the pool: it makes the executor add threads before queueing, and queued work
     * goes to the head, so the newest waiting task is taken first.
     */
    static final class TaskQueue<T> extends LinkedBlockingDeque<T>
    {
        private ThreadPoolExecutor executor;

        private TaskQueue()
        {
        }

        public void setExecutor(ThreadPoolExecutor e)
        {
            synchronized (this)
            {
                // The executor can be bound only once, and offer dereferences it, so it must be
                // set before the first task is submitted.
                if (executor != null)
                {
                    throw new IllegalStateException(StringDecoder.decode(""));
                }

                if (e == null)
                {
                    throw new NullPointerException(StringDecoder.decode(""));
                }

                executor = e;
            }
        }

        @Override
        public boolean offer(T t)
        {
            synchronized (this)
            {
                int size = executor.getPoolSize();
                int threadCount = executor.getActiveCount();
                int maxCount = executor.getMaximumPoolSize();

                // Accepts when some thread is idle or the pool is full; with maximum 4, pool 2 and
                // both active it refuses, so a third thread starts, and an empty pool (0 < 0
                // false, 0 >= 4 false) also refuses, starting the first thread.
                if (!(threadCount < size || size >= maxCount))
                {
                    // All threads are busy and the pool can still grow: refuse so the executor starts a new thread
                    if (PreloadConfig.isDebug)
                    {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    }

                    return false;
                }
            }

            // Otherwise queue the task at the head
            return offerFirst(t);
        }
    }
}
