package to.jp.df.download;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.a.h;
import com.ss.android.socialbase.downloader.info.c;

import java.util.ArrayList;
import java.util.List;

/**
 * The download engine of this process: keeps the tasks it was given, runs each on the download executor
 * (one com.ss...task.DownloadTask2 a run) and pauses, resumes, cancels and restarts them.
 */
public class DbHandler {
    private final SparseArray<DownloadTaskManager2> tasks = new SparseArray<>();
    private final SparseArray<com.ss.android.socialbase.downloader.task.DownloadTask2> runs = new SparseArray<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Takes a task in and runs it, unless it runs already (then its listeners join the running one). */
    public void insertTask(DownloadTaskManager2 task) {
        c info = task == null ? null : task.getInfo();
        if (info == null) {
            return;
        }
        int id = info.ffc();
        synchronized (this) {
            DownloadTaskManager2 known = tasks.get(id);
            if (known != null && known != task && isRunning(id)) {
                for (h type : h.values()) {
                    SparseArray<DownloadListener> listeners = task.getTasks(type);
                    for (int i = 0; listeners != null && i < listeners.size(); i++) {
                        known.putTask(listeners.keyAt(i), listeners.valueAt(i), type, false);
                    }
                }
                return;
            }
            tasks.put(id, task);
        }
        DownloadDao dao = DownloadRuntime.getConfigHandler();
        if (dao != null && dao.findInfoByTaskId(id) == null) {
            dao.insertInfo(info);
        }
        run(task);
    }

    /** Runs a task given to this process by another (same as insertTask). */
    public void saveTask(DownloadTaskManager2 task) {
        insertTask(task);
    }

    private void run(DownloadTaskManager2 task) {
        c info = task.getInfo();
        new CallbackDispatcher(task, mainHandler).dispatchPrepare();
        com.ss.android.socialbase.downloader.task.DownloadTask2 runner =
                new com.ss.android.socialbase.downloader.task.DownloadTask2(task, mainHandler);
        synchronized (this) {
            runs.put(info.ffc(), runner);
        }
        info.ffc(true);
        DownloadRuntime.getDownloadExecutor().execute(runner);
    }

    /** A run ended (done, failed, paused or canceled). */
    public void releaseTask(int id) {
        synchronized (this) {
            runs.remove(id);
        }
        DownloadTaskManager2 task = findTask(id);
        if (task != null && task.getInfo() != null) {
            task.getInfo().ffc(false);
        }
    }

    public synchronized boolean isTaskActive(int id) {
        com.ss.android.socialbase.downloader.task.DownloadTask2 runner = runs.get(id);
        return runner != null && runner.isRunning();
    }

    public boolean isRunning(int id) {
        return isTaskActive(id);
    }

    /** The task's addresses or network changed: it runs again. */
    public void notifyTaskChanged(int id) {
        DownloadTaskManager2 task = findTask(id);
        if (task != null && !isTaskActive(id)) {
            run(task);
        }
    }

    public void pause(int id) {
        com.ss.android.socialbase.downloader.task.DownloadTask2 runner;
        synchronized (this) {
            runner = runs.get(id);
        }
        if (runner != null) {
            runner.pause();
        } else {
            c info = findInfo(id);
            if (info != null && info.ffh() != -3) {
                info.fff(-2);
            }
        }
    }

    /** A paused or failed task runs on from where it stopped. */
    public void resume(int id) {
        DownloadTaskManager2 task = findTask(id);
        if (task == null || isTaskActive(id)) {
            return;
        }
        int status = task.getInfo().ffh();
        if (status == -3) {
            return;
        }
        run(task);
    }

    public void resumeAll() {
        List<Integer> ids = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < tasks.size(); i++) {
                ids.add(tasks.keyAt(i));
            }
        }
        for (int id : ids) {
            c info = findInfo(id);
            if (info != null && (info.ffh() == -2 || info.ffh() == -1)) {
                resume(id);
            }
        }
    }

    public void cancel(int id) {
        com.ss.android.socialbase.downloader.task.DownloadTask2 runner;
        synchronized (this) {
            runner = runs.get(id);
        }
        if (runner != null) {
            runner.cancel();
            return;
        }
        c info = findInfo(id);
        if (info != null) {
            info.fff(-4);
            DownloadUtils.deleteTaskFiles(info);
        }
    }

    /** Forgets a task: stops it, drops its record and its files. */
    public void delete(int id) {
        cancel(id);
        DownloadDao dao = DownloadRuntime.getConfigHandler();
        if (dao != null) {
            dao.isTaskExists(id);
        }
        synchronized (this) {
            tasks.remove(id);
        }
    }

    /** Starts a task again from the beginning. */
    public void markFailed(int id) {
        DownloadTaskManager2 task = findTask(id);
        if (task == null || isTaskActive(id)) {
            return;
        }
        c info = task.getInfo();
        DownloadUtils.deleteTaskFiles(info);
        DownloadDao dao = DownloadRuntime.getConfigHandler();
        if (dao != null) {
            dao.removeInfo(id);
        }
        info.resetProgress();
        info.fff(0);
        run(task);
    }

    /** Drops the downloaded data of a task that does not run. */
    public void markComplete(int id) {
        if (isTaskActive(id)) {
            return;
        }
        c info = findInfo(id);
        if (info != null) {
            DownloadUtils.deleteTaskFiles(info);
        }
        DownloadDao dao = DownloadRuntime.getConfigHandler();
        if (dao != null) {
            dao.removeInfo(id);
            dao.isTaskExists(id);
        }
    }

    public boolean supportsResume(int id) {
        c info = findInfo(id);
        return info != null && info.isDownloadComplete();
    }

    public boolean isComplete(int id) {
        c info = findInfo(id);
        return info != null && info.ffh() == -3;
    }

    /** Adds a listener of the given kind to a task. */
    public void start(int id, int key, DownloadListener listener, h type, boolean storeByType) {
        DownloadTaskManager2 task = findTask(id);
        if (task != null) {
            task.putTask(key, listener, type, storeByType);
        }
    }

    /** Removes a listener of the given kind from a task. */
    public void restart(int id, int key, DownloadListener listener, h type, boolean findByType) {
        DownloadTaskManager2 task = findTask(id);
        if (task != null) {
            task.removeTask(key, listener, type, findByType);
        }
    }

    public DownloadCallback2 findTaskConfig(int id) {
        DownloadTaskManager2 task = findTask(id);
        return task == null ? null : task.getDownloadCallback();
    }

    public void setTaskConfig(int id, DownloadCallback2 callback) {
        DownloadTaskManager2 task = findTask(id);
        if (task != null) {
            task.setDownloadCallback(callback);
        }
    }

    public DownloadTaskFilter findGroupInfo(int id) {
        DownloadTaskManager2 task = findTask(id);
        return task == null ? null : task.getNetworkConfig();
    }

    public UriResolver findNotificationConfig(int id) {
        DownloadTaskManager2 task = findTask(id);
        return task == null ? null : task.getChunkStrategy();
    }

    /** Pauses the tasks whose address contains one of the given names. */
    public void removeByNames(List<String> names) {
        if (names == null) {
            return;
        }
        List<Integer> matching = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < tasks.size(); i++) {
                c info = tasks.valueAt(i).getInfo();
                for (String name : names) {
                    if (info != null && info.ffn() != null && name != null && !name.isEmpty() && info.ffn().contains(name)) {
                        matching.add(tasks.keyAt(i));
                        break;
                    }
                }
            }
        }
        for (int id : matching) {
            pause(id);
        }
    }

    public List<c> findByUrlPrefix(String prefix) {
        List<c> result = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < tasks.size(); i++) {
                c info = tasks.valueAt(i).getInfo();
                if (info != null && info.ffn() != null && prefix != null && info.ffn().startsWith(prefix)) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    public c findInfo(int id) {
        DownloadTaskManager2 task = findTask(id);
        if (task != null) {
            return task.getInfo();
        }
        DownloadDao dao = DownloadRuntime.getConfigHandler();
        return dao == null ? null : dao.findInfoByTaskId(id);
    }

    public synchronized boolean hasRunningTasks() {
        return runs.size() > 0;
    }

    private synchronized DownloadTaskManager2 findTask(int id) {
        return tasks.get(id);
    }
}
