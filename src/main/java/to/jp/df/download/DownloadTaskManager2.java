/*
 * Collects everything one download needs and hands itself to DownloadController when started.
 * Setters either store collaborators such as the chunk strategy, range provider and callbacks in
 * fields, or forward request options to a c.fff builder, which start turns into the info whose ffc
 * value serves as the task id. Listeners are kept per h type in three SparseArrays, while taskMap
 * holds the latest listener per type and taskTypeMap records which type each id was stored under.
 * Each SparseArray and taskTypeMap is locked on itself around access; taskMap is a
 * ConcurrentHashMap.
 */
package to.jp.df.download;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.a.g;
import com.ss.android.socialbase.downloader.a.h;
import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.c;
import com.ss.android.socialbase.downloader.info.e;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTaskManager2 {
    /**
     * One listener per h type: each add, or putTask with storeInMap, overwrites the previous entry
     * for that type, so this holds only the most recently registered listener, not all of them.
     */
    private Map<h, DownloadListener> taskMap = new ConcurrentHashMap();
    /**
     * Maps a listener id to the h type it was registered under, so removeTask can find the
     * matching taskMap entry from an id; touched only inside synchronized (taskTypeMap).
     */
    private SparseArray<h> taskTypeMap = new SparseArray();
    private UriResolver chunkStrategy;
    private Availability progressListener;
    /**
     * Listeners for h.a keyed by id; getTasks returns this array for h.a, and every access locks
     * on the array itself, as with subTasks and backupTasks.
     */
    private SparseArray<DownloadListener> mainTasks = new SparseArray();
    private boolean paused = false;
    private TaskFilter retryPolicy;
    private c info;
    private SizeToBlockMapper httpClient;
    private ByteRangeProvider rangeProvider;
    private SparseArray<DownloadListener> backupTasks = new SparseArray();
    private IRemoteSegmentChecker permissionChecker;
    private LegacyDownloadNotifier errorHandler;
    /**
     * Accumulates request options from the setters below until start calls builder.fff() to
     * produce info.
     */
    private c.fff builder = new c.fff();
    private DownloadCallback2 downloadCallback;
    private DownloadTaskFilter networkConfig;
    private SparseArray<DownloadListener> subTasks = new SparseArray();
    private JsonReporter statusListener;

    /**
     * Plain flag that nothing in this class acts on; only these two accessors read and write it.
     */
    public boolean isPaused() {
        return this.paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public c getInfo() {
        return this.info;
    }

    /**
     * Wraps an existing info so getTaskId and canResume work before start; start later replaces
     * info with one built from the builder.
     */
    public DownloadTaskManager2(c info) {
        this.info = info;
    }

    public DownloadTaskManager2() {
    }

    public Availability getProgressListener() {
        return this.progressListener;
    }

    public LegacyDownloadNotifier getErrorHandler() {
        return this.errorHandler;
    }

    public JsonReporter getStatusListener() {
        return this.statusListener;
    }

    public SizeToBlockMapper getHttpClient() {
        return this.httpClient;
    }

    public ByteRangeProvider getRangeProvider() {
        return this.rangeProvider;
    }

    public TaskFilter getRetryPolicy() {
        return this.retryPolicy;
    }

    public IRemoteSegmentChecker getPermissionChecker() {
        return this.permissionChecker;
    }

    public DownloadCallback2 getDownloadCallback() {
        return this.downloadCallback;
    }

    public DownloadTaskFilter getNetworkConfig() {
        return this.networkConfig;
    }

    public UriResolver getChunkStrategy() {
        return this.chunkStrategy;
    }

    /**
     * False while no info exists, for example before start when the no-argument constructor was
     * used; otherwise whatever info.fkp() reports.
     */
    public boolean canResume() {
        if (this.info != null) {
            return this.info.fkp();
        }
        return false;
    }

    public DownloadTaskManager2 setHttpClient(SizeToBlockMapper client) {
        this.httpClient = client;
        return this;
    }

    public DownloadTaskManager2 setRangeProvider(ByteRangeProvider rangeProvider) {
        this.rangeProvider = rangeProvider;
        return this;
    }

    /**
     * Uses the listener's hashCode as its id, so adding the same listener twice overwrites one
     * entry rather than creating two; null is ignored.
     */
    public DownloadTaskManager2 addMainTask(DownloadListener task) {
        if (task == null) {
            return this;
        }
        return addMainTaskWithId(task.hashCode(), task);
    }

    /**
     * Stores the task under taskId in mainTasks, makes it the h.a entry in taskMap and records h.a
     * for the id; a repeated taskId replaces the old listener in mainTasks.
     */
    public DownloadTaskManager2 addMainTaskWithId(int taskId, DownloadListener task) {
        if (task != null) {
            synchronized (this.mainTasks) {
                this.mainTasks.put(taskId, task);
            }
            this.taskMap.put(h.a, task);
            synchronized (this.taskTypeMap) {
                this.taskTypeMap.put(taskId, h.a);
            }
        }
        return this;
    }

    /**
     * Same steps as addMainTaskWithId but for subTasks and h.b; this type has no hashCode-based
     * variant.
     */
    public DownloadTaskManager2 addSubTaskWithId(int taskId, DownloadListener task) {
        if (task != null) {
            synchronized (this.subTasks) {
                this.subTasks.put(taskId, task);
            }
            this.taskMap.put(h.b, task);
            synchronized (this.taskTypeMap) {
                this.taskTypeMap.put(taskId, h.b);
            }
        }
        return this;
    }

    public DownloadTaskManager2 addBackupTask(DownloadListener task) {
        if (task == null) {
            return this;
        }
        return addBackupTaskWithId(task.hashCode(), task);
    }

    /**
     * Same steps for backupTasks under h.c.
     */
    public DownloadTaskManager2 addBackupTaskWithId(int taskId, DownloadListener task) {
        if (task != null) {
            synchronized (this.backupTasks) {
                this.backupTasks.put(taskId, task);
            }
            this.taskMap.put(h.c, task);
            synchronized (this.taskTypeMap) {
                this.taskTypeMap.put(taskId, h.c);
            }
        }
        return this;
    }

    /**
     * Writes the same field as setDownloadCallback but returns this for chaining.
     */
    public DownloadTaskManager2 setDownloadCallbackField(DownloadCallback2 callback) {
        this.downloadCallback = callback;
        return this;
    }

    public DownloadTaskManager2 setProgressListener(Availability listener) {
        this.progressListener = listener;
        return this;
    }

    public DownloadTaskManager2 setErrorHandler(LegacyDownloadNotifier handler) {
        this.errorHandler = handler;
        return this;
    }

    public DownloadTaskManager2 setStatusListener(JsonReporter listener) {
        this.statusListener = listener;
        return this;
    }

    public DownloadTaskManager2 setNetworkConfig(DownloadTaskFilter config) {
        this.networkConfig = config;
        return this;
    }

    public DownloadTaskManager2 setRetryPolicy(TaskFilter policy) {
        this.retryPolicy = policy;
        return this;
    }

    public DownloadTaskManager2 setPermissionChecker(IRemoteSegmentChecker checker) {
        this.permissionChecker = checker;
        return this;
    }

    /**
     * Each option setter from here on forwards its value to the builder and returns this, so calls
     * can be chained; the values stay in the builder until start builds info.
     */
    public DownloadTaskManager2 setUrl(String url) {
        this.builder.fff(url);
        return this;
    }

    public DownloadTaskManager2 setFilePath(String filePath) {
        this.builder.ffe(filePath);
        return this;
    }

    public DownloadTaskManager2 setFileName(String fileName) {
        this.builder.ffk(fileName);
        return this;
    }

    public DownloadTaskManager2 setMimeType(String mimeType) {
        this.builder.ffa(mimeType);
        return this;
    }

    public DownloadTaskManager2 setReferer(String referer) {
        this.builder.ffg(referer);
        return this;
    }

    public DownloadTaskManager2 setWifiOnly(boolean wifiOnly) {
        this.builder.fff(wifiOnly);
        return this;
    }

    public DownloadTaskManager2 setHeaders(List<e> headers) {
        this.builder.fff(headers);
        return this;
    }

    public DownloadTaskManager2 setRetryCount(int retryCount) {
        this.builder.fff(retryCount);
        return this;
    }

    public DownloadTaskManager2 setOverwrite(boolean overwrite) {
        this.builder.ffe(overwrite);
        return this;
    }

    public DownloadTaskManager2 setTimeout(int timeout) {
        this.builder.ffe(timeout);
        return this;
    }

    public DownloadTaskManager2 setBufferSize(int bufferSize) {
        this.builder.ffk(bufferSize);
        return this;
    }

    public DownloadTaskManager2 setUserAgent(String userAgent) {
        this.builder.ffm(userAgent);
        return this;
    }

    public DownloadTaskManager2 setCacheEnabled(boolean cacheEnabled) {
        this.builder.ffa(cacheEnabled);
        return this;
    }

    public DownloadTaskManager2 setSilent(boolean silent) {
        this.builder.ffk(silent);
        return this;
    }

    public DownloadTaskManager2 setNotifyEnabled(boolean notifyEnabled) {
        this.builder.ffg(notifyEnabled);
        return this;
    }

    public DownloadTaskManager2 setForeground(boolean foreground) {
        this.builder.ffm(foreground);
        return this;
    }

    public DownloadTaskManager2 setPackageName(String packageName) {
        this.builder.ffc(packageName);
        return this;
    }

    public DownloadTaskManager2 setTitle(String title) {
        this.builder.ffo(title);
        return this;
    }

    public DownloadTaskManager2 setMultiThread(boolean multiThread) {
        this.builder.ffi(multiThread);
        return this;
    }

    public DownloadTaskManager2 setBackgroundEnabled(boolean backgroundEnabled) {
        this.builder.ffc(backgroundEnabled);
        return this;
    }

    public DownloadTaskManager2 setSupportPartial(boolean supportPartial) {
        this.builder.ffn(supportPartial);
        return this;
    }

    public DownloadTaskManager2 setAutoInstall(boolean autoInstall) {
        this.builder.ffo(autoInstall);
        return this;
    }

    public DownloadTaskManager2 setNeedVerify(boolean needVerify) {
        this.builder.ffs(needVerify);
        return this;
    }

    public DownloadTaskManager2 setExtraInfo(g extraInfo) {
        this.builder.fff(extraInfo);
        return this;
    }

    public DownloadTaskManager2 setIgnoreStorage(boolean ignoreStorage) {
        this.builder.fft(ignoreStorage);
        return this;
    }

    public DownloadTaskManager2 setChunkStrategy(UriResolver chunkStrategy) {
        this.chunkStrategy = chunkStrategy;
        return this;
    }

    /**
     * info is assigned before startDownload, so the controller can see the built info through
     * getInfo and getTaskId. The result is info.ffc() as the task id, or 0 when the builder
     * produced no info.
     */
    public int start() {
        this.info = this.builder.fff();
        DownloadController.getInstance().startDownload(this);
        if (this.info == null) {
            return 0;
        }
        return this.info.ffc();
    }

    /**
     * Returns 0 while no info exists, the same fallback start uses.
     */
    public int getTaskId() {
        if (this.info == null) {
            return 0;
        }
        return this.info.ffc();
    }

    /**
     * Hands every h.a and h.b listener to the controller through removeTasks, then reports an a
     * built with code 1003 to statusListener and info via DownloadStatsReporter.
     */
    public void release() {
        DebugLog.debug(Endecoder.decode(""), Endecoder.decode(""));
        removeTasks(h.a);
        removeTasks(h.b);
        DownloadStatsReporter.report(this.statusListener, this.info, new a(1003, Endecoder.decode("")), 0);
    }

    /**
     * Walks the list for type under its lock and passes each non-null listener to
     * enqueueTaskSilently with the current task id and false; the list itself is not changed here.
     * type must be one that getTasks knows, since the returned list is locked directly.
     */
    private void removeTasks(h type) {
        SparseArray<DownloadListener> tasks = getTasks(type);
        synchronized (tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                DownloadListener listener = (DownloadListener) tasks.get(tasks.keyAt(i));
                if (listener != null) {
                    DownloadController.getInstance().enqueueTaskSilently(getTaskId(), listener, type, false);
                }
            }
        }
    }

    /**
     * Maps h.a, h.b and h.c to the main, sub and backup arrays; any other value, null included,
     * gives null, which the callers below treat as having no list.
     */
    public SparseArray<DownloadListener> getTasks(h type) {
        if (type == h.a) {
            return this.mainTasks;
        }
        if (type == h.b) {
            return this.subTasks;
        }
        if (type == h.c) {
            return this.backupTasks;
        }
        return null;
    }

    /**
     * Returns 0 for an unknown type; the size is read under the list's lock.
     */
    public int getTaskCount(h type) {
        SparseArray<DownloadListener> tasks = getTasks(type);
        if (tasks == null) {
            return 0;
        }
        int size;
        synchronized (tasks) {
            size = tasks.size();
        }
        return size;
    }

    /**
     * index is a position, not an id: SparseArray keeps its keys in ascending order, so with ids
     * 42 and 7 stored, index 0 returns the listener for 7 and index 1 the one for 42. Negative or
     * too-large indexes and unknown types give null; the bound check and the lookup share one
     * lock.
     */
    public DownloadListener getTask(h type, int index) {
        SparseArray<DownloadListener> tasks = getTasks(type);
        if (tasks == null || index < 0) {
            return null;
        }
        synchronized (tasks) {
            if (index >= tasks.size()) {
                return null;
            }
            DownloadListener listener = (DownloadListener) tasks.get(tasks.keyAt(index));
            return listener;
        }
    }

    /**
     * Returns the listener last stored in taskMap for the type, or null if there is none.
     */
    public DownloadListener getTaskByType(h type) {
        return (DownloadListener) this.taskMap.get(type);
    }

    // With findListener set, the listener registered for the type is removed instead of the one stored under taskId.
    public void removeTask(int taskId, DownloadListener listener, h type, boolean findListener) {
        // With an unknown type, only the taskMap entry is dropped, and only when findListener is
        // set; otherwise nothing happens.
        SparseArray<DownloadListener> tasks = getTasks(type);
        if (tasks == null) {
            if (findListener && this.taskMap.containsKey(type)) {
                this.taskMap.remove(type);
            }
        } else if (findListener) {
            // The listener argument is overridden by the taskMap entry when one exists; the array
            // slot is then found with indexOfValue, and only the first match is removed.
            // taskTypeMap keeps its id entry on this path.
            synchronized (tasks) {
                if (this.taskMap.containsKey(type)) {
                    listener = (DownloadListener) this.taskMap.get(type);
                    this.taskMap.remove(type);
                }
                if (listener != null) {
                    int index = tasks.indexOfValue(listener);
                    if (index >= 0 && index < tasks.size()) {
                        tasks.removeAt(index);
                    }
                }
            }
        } else {
            // By id: the array entry goes first, then the type recorded for the id decides which
            // taskMap entry to drop. That entry is removed whatever listener it holds, and the
            // id's type record is cleared only when such an entry existed. Locks nest array first,
            // then taskTypeMap.
            synchronized (tasks) {
                tasks.remove(taskId);
                synchronized (this.taskTypeMap) {
                    h oldType = (h) this.taskTypeMap.get(taskId);
                    if (oldType != null) {
                        if (this.taskMap.containsKey(oldType)) {
                            this.taskMap.remove(oldType);
                            this.taskTypeMap.remove(taskId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Null listeners are ignored. With storeInMap, taskMap and taskTypeMap are updated even for a
     * type that has no list; the listener is then stored under taskId in the matching array when
     * one exists.
     */
    public void putTask(int taskId, DownloadListener listener, h type, boolean storeInMap) {
        if (listener == null) {
            return;
        }
        if (storeInMap && this.taskMap != null) {
            this.taskMap.put(type, listener);
            synchronized (this.taskTypeMap) {
                this.taskTypeMap.put(taskId, type);
            }
        }
        SparseArray<DownloadListener> tasks = getTasks(type);
        if (tasks == null) {
            return;
        }
        synchronized (tasks) {
            tasks.put(taskId, listener);
        }
    }

    /**
     * Replaces the contents of to with the non-null entries of from, keeping their ids; the caller
     * holds the lock on to, while from is read without a lock.
     */
    private void copyTasks(SparseArray<DownloadListener> to, SparseArray<DownloadListener> from) {
        to.clear();
        for (int i = 0; i < from.size(); i++) {
            int key = from.keyAt(i);
            DownloadListener listener = (DownloadListener) from.get(key);
            if (listener != null) {
                to.put(key, listener);
            }
        }
    }

    /**
     * Copies listeners into the list for type, replacing what was there; a null argument or an
     * unknown type changes nothing. taskMap and taskTypeMap are not updated, and any Throwable
     * from the copy is printed and swallowed.
     */
    public void setTasks(SparseArray<DownloadListener> listeners, h type) {
        if (listeners == null) {
            return;
        }
        try {
            if (type == h.a) {
                synchronized (this.mainTasks) {
                    copyTasks(this.mainTasks, listeners);
                }
            } else if (type == h.b) {
                synchronized (this.subTasks) {
                    copyTasks(this.subTasks, listeners);
                }
            } else if (type == h.c) {
                synchronized (this.backupTasks) {
                    copyTasks(this.backupTasks, listeners);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Void counterpart of setDownloadCallbackField that writes the same field.
     */
    public void setDownloadCallback(DownloadCallback2 downloadCallback) {
        this.downloadCallback = downloadCallback;
    }
}
