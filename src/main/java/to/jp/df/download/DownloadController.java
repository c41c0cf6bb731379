/*
 * Routes download operations for a task id to one of two managers returned by
 * DownloadApiProvider.getInstance(boolean). pausedStates records per id whether the task belongs
 * to the getInstance(true) manager; getTaskPauseState reads that as 1, 0 or -1, and
 * getTaskController maps it to a manager, after which most public methods forward a single call to
 * that manager. resolveController, used by startDownload, compares the saved side with the side a
 * task should use, copies records and segments across when they differ, then saves the new side.
 * Lookups by name, tag or category query both managers and merge the results by ffc() key.
 */
package to.jp.df.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.a.h;
import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.b;
import com.ss.android.socialbase.downloader.info.c;
import com.ss.android.socialbase.downloader.impls.DownloadHandleService;

import java.util.ArrayList;
import java.util.List;

public class DownloadController {
    /**
     * Volatile so the double-checked locking in getInstance cannot publish a partly constructed
     * instance to another thread.
     */
    private volatile static DownloadController instance;
    /**
     * Per task id, TRUE when the task belongs to the getInstance(true) manager and FALSE
     * otherwise; accessed only through the two synchronized methods below.
     */
    private volatile SparseArray<Boolean> pausedStates = new SparseArray<>();
    /**
     * Main-looper handler, so the delayed unregister in startDownload runs on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile List<Callback2> listeners = new ArrayList<>();

    public static DownloadController getInstance() {
        if (instance == null) {
            synchronized (DownloadController.class) {
                if (instance == null) {
                    instance = new DownloadController();
                }
            }
        }
        return instance;
    }

    public void notifyListeners() {
        // Listeners run while the list's lock is held; null entries are skipped.
        synchronized (this.listeners) {
            for (Callback2 listener : listeners) {
                if (listener != null) listener.onAction();
            }
        }
    }

    public void setTaskPaused(int id, boolean value) {
        // The local record is written first, so getSavedPauseState reflects the change even when
        // nothing below runs.
        savePausedState(id, value);

        // Outside a sub-process, the choice is also pushed to the true-side manager, but only
        // while its isBusy() reports true.
        if (!DownloadUtils.isSubProcess() && DownloadApiProvider.getInstance(true).isBusy()) {
            DownloadApiProvider.getInstance(true).setWifiOnly(id, value);
        }

        // With no started service and neither sub-process nor multi-process mode,
        // DownloadHandleService is started with the id as an extra; any Throwable is printed and
        // swallowed.
        if (!DownloadRuntime.isServiceStarted() && !DownloadUtils.isSubProcess() && !DownloadUtils.isMultiProcess()) {
            try {
                Intent intent = new Intent(DownloadRuntime.getAppContext(), DownloadHandleService.class);
                intent.setAction(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), id);
                DownloadRuntime.getAppContext().startService(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void savePausedState(int id, boolean value) {
        pausedStates.put(id, value ? Boolean.TRUE : Boolean.FALSE);
    }

    public int getTaskPauseState(int id) {
        // While the true-side manager is busy, and this is not a sub-process, its
        // getProgressPercent(id) result is returned in place of the saved state.
        if (!DownloadUtils.isSubProcess() && DownloadApiProvider.getInstance(true).isBusy()) {
            return DownloadApiProvider.getInstance(true).getProgressPercent(id);
        } else {
            return getSavedPauseState(id);
        }
    }

    public synchronized int getSavedPauseState(int id) {
        // No entry gives -1; otherwise TRUE gives 1 and FALSE gives 0.
        if (pausedStates.get(id) == null) return -1;
        return pausedStates.get(id) ? 1 : 0;
    }

    public DownloadTaskManager getTaskController(int downloadId) {
        // Example: saved state 1 in a main process picks getInstance(true); state 0 or -1, or any
        // call from a sub-process, picks getInstance(false).
        return DownloadApiProvider.getInstance(getTaskPauseState(downloadId) == 1 && !DownloadUtils.isSubProcess());
    }

    // Moves the task's state to the process it should run in and returns that process's manager
    private DownloadTaskManager resolveController(DownloadTaskManager2 task) {
        if (task == null) return null;
        c info = task.getInfo();
        if (info == null) return null;

        // Wanted side: 1 when fkf() is true, but always 0 in a sub-process or when multi-process
        // mode is off.
        int foregroundFlag = info.fkf() ? 1 : 0;
        if (DownloadUtils.isSubProcess() || !DownloadUtils.isMultiProcess()) {
            foregroundFlag = 0;
        }
        int currentPausedState = getTaskPauseState(info.ffc());
        // Migration runs only when a state is known (not -1) and differs from the wanted side; for
        // example, saved 1 with wanted 0 takes the first branch.
        if (currentPausedState >= 0 && currentPausedState != foregroundFlag) {
            try {
                // Leaving the true side in multi-process mode: resumeTask is called there, the
                // record from its findInfoOf is copied into the false manager, and segments follow
                // when fgb() is above 1.
                if (currentPausedState == 1) {
                    if (DownloadUtils.isMultiProcess()) {
                        DownloadApiProvider.getInstance(true).resumeTask(info.ffc());
                        c priInfo = DownloadApiProvider.getInstance(true).findInfoOf(info.ffc());
                        if (priInfo != null) DownloadApiProvider.getInstance(false).updateInfoOf(priInfo);
                        if (priInfo.fgb() > 1) {
                            List<b> segs = DownloadApiProvider.getInstance(true).findSegmentsOf(info.ffc());
                            if (segs != null) {
                                // Segments are passed through DownloadUtils.buildTaskTree before
                                // being saved on the other side.
                                List<b> converted = DownloadUtils.buildTaskTree(segs);
                                DownloadApiProvider.getInstance(false).saveSegmentsOf(info.ffc(), converted);
                            }
                        }
                    }
                } else {
                    // Leaving the false side in multi-process mode: resumeTask is called there,
                    // and its segments are converted and saved on the true manager.
                    if (DownloadUtils.isMultiProcess()) {
                        DownloadApiProvider.getInstance(false).resumeTask(info.ffc());
                        List<b> segs = DownloadApiProvider.getInstance(false).findSegmentsOf(info.ffc());
                        if (segs != null) {
                            List<b> converted = DownloadUtils.buildTaskTree(segs);
                            DownloadApiProvider.getInstance(true).saveSegmentsOf(info.ffc(), converted);
                        }
                    } else {
                        // Without multi-process mode nothing is copied; the task is marked paused
                        // and setPriority(1, id) goes to the true manager.
                        task.setPaused(true);
                        DownloadApiProvider.getInstance(true).setPriority(1, info.ffc());
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        // Any Throwable during migration is swallowed, so the wanted side is still saved and its
        // manager returned even if copying stopped part way.
        setTaskPaused(info.ffc(), foregroundFlag == 1);
        return DownloadApiProvider.getInstance(foregroundFlag == 1);
    }

    public void startTask(int downloadId) {
        DownloadTaskManager controller = getTaskController(downloadId);
        if (controller == null) return;
        controller.resumeTask(downloadId);
    }

    public void resumeTask(int downloadId) {
        // In multi-process mode pauseTask is sent to both managers with no ownership lookup;
        // otherwise only the owning manager gets it, followed by setPriority(2, id) on the true
        // manager.
        if (DownloadUtils.isMultiProcess()) {
            DownloadTaskManager controller = DownloadApiProvider.getInstance(false);
            if (controller != null) controller.pauseTask(downloadId);
            controller = DownloadApiProvider.getInstance(true);
            if (controller != null) controller.pauseTask(downloadId);
        } else {
            DownloadTaskManager controller = getTaskController(downloadId);
            if (controller != null) controller.pauseTask(downloadId);
            DownloadApiProvider.getInstance(true).setPriority(2, downloadId);
        }
    }

    public boolean isTaskActive(int downloadId) {
        DownloadTaskManager controller = getTaskController(downloadId);
        if (controller == null) return false;
        return controller.isTaskRunning(downloadId);
    }

    public void cancelTask(int downloadId) {
        DownloadTaskManager controller = getTaskController(downloadId);
        if (controller == null) return;
        controller.cancelTask(downloadId);
    }

    public void removeTask(int downloadId) {
        DownloadTaskManager controller = getTaskController(downloadId);
        if (controller == null) return;
        controller.deleteTask(downloadId);

    }

    public void pauseAllTasks() {
        // Calls resumeAll on both managers, false side first; a null manager is skipped.
        DownloadTaskManager controller = DownloadApiProvider.getInstance(false);
        if (controller != null) controller.resumeAll();
        controller = DownloadApiProvider.getInstance(true);
        if (controller != null) controller.resumeAll();

    }

    public boolean isTaskQueued(int downloadId) {
        DownloadTaskManager controller = getTaskController(downloadId);
        if (controller == null) return false;
        return controller.isSegmentComplete(downloadId);
    }

    public c getTaskInfo(int downloadId) {
        DownloadTaskManager controller = getTaskController(downloadId);
        if (controller == null) return null;
        return controller.findInfoOf(downloadId);
    }

    public int findTaskId(String name, String url) {
        return DownloadRuntime.getDownloadId(name, url);
    }

    public c findTaskInfo(String name, String url) {
        int id = findTaskId(name, url);
        DownloadTaskManager controller = getTaskController(id);
        if (controller == null) return null;
        return controller.findInfoOf(id);
    }

    public DownloadCallback2 getTaskListener(int downloadId) {
        DownloadTaskManager controller = getTaskController(downloadId);
        if (controller == null) return null;
        return controller.findTaskConfig(downloadId);
    }

    public DownloadTaskFilter getTaskMonitor(int downloadId) {
        DownloadTaskManager controller = getTaskController(downloadId);
        if (controller == null) return null;
        return controller.findGroupInfo(downloadId);
    }

    /**
     * Builds a union keyed by ffc(). Entries already in uniqueMap win over both lists, list1 is
     * read before list2, the first task seen for a key wins, and nulls are skipped. Output follows
     * SparseArray's ascending key order, so list1 [5, 3] and list2 [3, 7] give [3, 5, 7] with the
     * 3 taken from list1.
     */
    private List<c> mergeTaskLists(List<c> list1, List<c> list2, SparseArray<c> uniqueMap) {
        List<c> merged = new ArrayList<>();

        if (list1 != null) {
            for (c task : list1) {
                if (task == null) continue;
                if (uniqueMap.get(task.ffc()) == null) {
                    uniqueMap.put(task.ffc(), task);
                }
            }
        }
        if (list2 != null) {
            for (c task : list2) {
                if (task == null) continue;
                if (uniqueMap.get(task.ffc()) == null) {
                    uniqueMap.put(task.ffc(), task);
                }
            }
        }
        for (int i = 0; i < uniqueMap.size(); i++) {
            merged.add(uniqueMap.get(uniqueMap.keyAt(i)));
        }
        return merged;
    }

    public List<c> getTasksByName(String name) {
        SparseArray<c> seen = new SparseArray<>();

        // Both managers are searched by findInfosByDirectory; a null manager contributes a null
        // list, which mergeTaskLists treats as empty.
        DownloadTaskManager controller = DownloadApiProvider.getInstance(false);
        List<c> list1 = null;
        if (controller != null) {
            list1 = controller.findInfosByDirectory(name);
        }
        controller = DownloadApiProvider.getInstance(true);
        List<c> list2 = null;
        if (controller != null) {
            list2 = controller.findInfosByDirectory(name);
        }
        return mergeTaskLists(list1, list2, seen);
    }

    public void deleteTasks(List<String> names) {
        // The same name list goes to the false manager and then to the true one.
        DownloadTaskManager controller = DownloadApiProvider.getInstance(false);
        if (controller != null) {
            controller.removeTasksByNames(names);
        }
        controller = DownloadApiProvider.getInstance(true);
        if (controller != null) {
            controller.removeTasksByNames(names);
        }
    }

    public void retryTask(int downloadId) {
        DownloadTaskManager controller = getTaskController(downloadId);
        if (controller == null) return;
        controller.markTaskFailed(downloadId);
    }

    public void cleanTask(int downloadId) {
        DownloadTaskManager controller = getTaskController(downloadId);
        if (controller == null) return;
        controller.markTaskComplete(downloadId);
    }

    public void enqueueTask(int downloadId, DownloadListener detail, h config, boolean value) {
        DownloadTaskManager controller = getTaskController(downloadId);
        if (controller == null) return;
        // A null listener is passed with key 0; otherwise its hashCode() is the key.
        controller.startTask(downloadId, detail == null ? 0 : detail.hashCode(), detail, config, value);
    }

    public void enqueueTaskSilently(int downloadId, DownloadListener detail, h config, boolean value) {
        DownloadTaskManager controller = getTaskController(downloadId);
        if (controller == null) return;
        // Unlike enqueueTask there is no null check, so detail must not be null or hashCode()
        // throws.
        controller.restartTask(downloadId, detail.hashCode(), detail, config, value);
    }

    public boolean addTaskInfo(c info) {
        if (info == null) return false;
        // The owner is chosen from the record's own ffc() value.
        DownloadTaskManager controller = getTaskController(info.ffc());
        if (controller == null) return false;
        return controller.addInfo(info);
    }

    public List<c> getTasksByTag(String tag) {
        SparseArray<c> seen = new SparseArray<>();

        // Same two-manager search and merge as getTasksByName, using findInfosByMime.
        DownloadTaskManager controller = DownloadApiProvider.getInstance(false);
        List<c> list1 = null;
        if (controller != null) {
            list1 = controller.findInfosByMime(tag);
        }
        controller = DownloadApiProvider.getInstance(true);
        List<c> list2 = null;
        if (controller != null) {
            list2 = controller.findInfosByMime(tag);
        }
        return mergeTaskLists(list1, list2, seen);
    }

    public List<c> getTasksByCategory(String category) {
        SparseArray<c> seen = new SparseArray<>();
        // Same pattern again, using findInfosByUrlPrefix on both managers.
        DownloadTaskManager controller = DownloadApiProvider.getInstance(false);
        List<c> list1 = null;
        if (controller != null) {
            list1 = controller.findInfosByUrlPrefix(category);
        }
        controller = DownloadApiProvider.getInstance(true);
        List<c> list2 = null;
        if (controller != null) {
            list2 = controller.findInfosByUrlPrefix(category);
        }
        return mergeTaskLists(list1, list2, seen);
    }

    public void startDownload(DownloadTaskManager2 task) {
        // Null here means the task or its getInfo() was null; a non-null task is then reported
        // with code 1003 and ffh() when info exists, else 0.
        DownloadTaskManager controller = resolveController(task);
        if (controller == null) {
            if (task != null) {
                DownloadStatsReporter.report(task.getStatusListener(), task.getInfo(),
                        new a(1003, StringDecoder.decode("")),
                        task.getInfo() != null ? task.getInfo().ffh() : 0);
            }
            return;
        }
        // When isPaused() is true, unregisterListener is posted to the main thread 500 ms later;
        // otherwise it runs at once on the caller's thread.
        if (task.isPaused()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    controller.unregisterListener(task);
                }
            }, 500);
        } else {
            controller.unregisterListener(task);
        }
    }

    public boolean isTaskFinished(int downloadId) {
        DownloadTaskManager controller = getTaskController(downloadId);
        if (controller == null) return false;
        return controller.supportsResume(downloadId);
    }

    public void forceStartTask(int downloadId) {
        // Id 0 is ignored; otherwise the id is saved as true-side and releaseResources is called
        // on that manager, which is not told the id.
        if (downloadId == 0) return;
        savePausedState(downloadId, Boolean.TRUE);
        DownloadTaskManager controller = DownloadApiProvider.getInstance(true);
        if (controller == null) return;
        controller.releaseResources();
    }

    public UriResolver getTaskDetail(int downloadId) {
        DownloadTaskManager controller = getTaskController(downloadId);
        if (controller == null) return null;
        return controller.findNotificationConfig(downloadId);
    }

}
