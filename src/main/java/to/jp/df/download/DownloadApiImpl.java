package to.jp.df.download;

import android.app.Notification;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.a.h;
import com.ss.android.socialbase.downloader.info.b;
import com.ss.android.socialbase.downloader.info.c;

import java.util.List;

/**
 * The downloader API of the download service in its own process, reached over its binder (IDownloadService).
 * While the service is not connected, reads answer nothing and changes are dropped.
 */
public class DownloadApiImpl implements DownloadTaskManager {

    private IDownloadService service() {
        return DownloadRuntime.getAlternateServiceApi().getService();
    }

    private interface Call<T> {
        T on(IDownloadService service) throws RemoteException;
    }

    private interface Action {
        void on(IDownloadService service) throws RemoteException;
    }

    // Asks the service; the fallback while it is not connected or the call fails.
    private <T> T ask(Call<T> call, T fallback) {
        IDownloadService service = service();
        if (service == null) {
            return fallback;
        }
        try {
            return call.on(service);
        } catch (RemoteException e) {
            e.printStackTrace();
            return fallback;
        }
    }

    private void run(Action action) {
        IDownloadService service = service();
        if (service == null) {
            return;
        }
        try {
            action.on(service);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerListener(DownloadTaskManager2 task) {
        unregisterListener(task);
    }

    /** Hands a task to the download service in its own process. */
    @Override
    public void unregisterListener(DownloadTaskManager2 task) {
        DownloadRuntime.getAlternateServiceApi().bindListener(task);
    }

    @Override
    public boolean addInfo(c info) {
        if (info == null) {
            return false;
        }
        boolean missing = DownloadUtils.isFileMissing(info.ffh(), info.ffs(), info.ffo());
        if (missing) {
            markTaskFailed(info.ffc());
        }
        return missing;
    }

    @Override
    public void setWifiOnly(int id, boolean value) {
        DownloadController.getInstance().savePausedState(id, value);
    }

    @Override
    public void releaseResources() {
    }

    /** The download service in its own process is connected. */
    @Override
    public boolean isBusy() {
        return service() != null;
    }

    @Override
    public void cancelTask(int id) {
        run(s -> s.cancelTask(id, true));
    }

    @Override
    public boolean isAllDone() {
        return ask(s -> s.isServiceReady(), false);
    }

    @Override
    public boolean isPaused(int id) {
        return ask(s -> s.hasTask(id), false);
    }

    @Override
    public int getStatus(int id) {
        return ask(s -> s.getTaskStatus(id), 0);
    }

    @Override
    public int getProgressPercent(int id) {
        return ask(s -> s.getTaskFlags(id), 0);
    }

    @Override
    public boolean hasActiveTasks() {
        return ask(s -> s.isServiceIdle(), false);
    }

    @Override
    public List<c> findInfosByDirectory(String key) {
        return ask(s -> s.listTaskInfos(key), null);
    }

    @Override
    public c findInfoByUrlAndName(String url, String name) {
        return ask(s -> s.findTaskInfo(url, name), null);
    }

    @Override
    public void pauseTask(int id) {
        run(s -> s.pauseTask(id));
    }

    @Override
    public void updateSegmentsOf(int id, List<b> segments) {
        run(s -> s.setTaskSegments(id, segments));
    }

    @Override
    public void startTask(int id, int key, DownloadListener listener, h type, boolean flag) {
        run(s -> s.addTaskService(id, key, MessageConverter.toService(listener), type.ordinal(), flag));
    }

    @Override
    public void updateInfoOf(c info) {
        run(s -> s.updateTaskInfo(info));
    }

    @Override
    public void resumeAll() {
        run(s -> s.pauseAllTasks());
    }

    @Override
    public void removeTasksByNames(List<String> names) {
        run(s -> s.setKeys(names));
    }

    @Override
    public List<c> findInfosByUrl(String key) {
        return ask(s -> s.queryTaskInfos(key), null);
    }

    @Override
    public int getTaskId(String url, String name) {
        return ask(s -> s.findTaskId(url, name), 0);
    }

    @Override
    public void setCallback(IRangeListener listener) {
        run(s -> s.setRangeSetter(MessageConverter.toRangeSetter(listener)));
    }

    @Override
    public void insertSegmentOf(b segment) {
        run(s -> s.updateSegment(segment));
    }

    @Override
    public void setNetworkFlags(boolean onlyWifiMobile, boolean onlyWifi) {
        run(s -> s.setEnabled(onlyWifi));
    }

    @Override
    public boolean isInfoValid(c info) {
        return ask(s -> s.saveTaskInfo(info), false);
    }

    @Override
    public void resumeTask(int id) {
        run(s -> s.resumeTask(id));
    }

    @Override
    public void saveSegmentsOf(int id, List<b> segments) {
        run(s -> s.addTaskSegments(id, segments));
    }

    @Override
    public void showNotification(int id, Notification notification) {
        run(s -> s.showNotification(id, notification));
    }

    @Override
    public void setTaskConfig(int id, DownloadCallback2 callback) {
        run(s -> s.setRemoteDownloader(id, MessageConverter.toRemote(callback)));
    }

    @Override
    public void setPriority(int a, int b) {
        run(s -> s.setTaskValue(a, b));
    }

    @Override
    public void restartTask(int id, int key, DownloadListener listener, h type, boolean flag) {
        run(s -> s.removeTaskService(id, key, MessageConverter.toService(listener), type.ordinal(), flag));
    }

    @Override
    public void updateRange(int id, int index, int subIndex, int value) {
        run(s -> s.updateSegmentIndex(id, index, subIndex, value));
    }

    @Override
    public void updateDownloadedBytes(int id, int index, int subIndex, long bytes) {
        run(s -> s.updateSubSegmentBytes(id, index, subIndex, bytes));
    }

    @Override
    public void updateTotalBytes(int id, int index, long bytes) {
        run(s -> s.updateSegmentBytes(id, index, bytes));
    }

    @Override
    public void clearCompletedTasks() {
        run(s -> s.clearAllTasks());
    }

    @Override
    public void deleteTask(int id) {
        run(s -> s.removeTask(id));
    }

    @Override
    public void stopTask(int id) {
        run(s -> s.stopTask(id));
    }

    @Override
    public c findInfoOf(int id) {
        return ask(s -> s.getTaskInfo(id), null);
    }

    @Override
    public void cancelTaskWithFiles(int id) {
        run(s -> s.clearTask(id));
    }

    @Override
    public List<c> findInfosByMime(String key) {
        return ask(s -> s.searchTaskInfos(key), null);
    }

    @Override
    public boolean isTaskRunning(int id) {
        return ask(s -> s.isTaskRunning(id), false);
    }

    @Override
    public boolean isFileMissing(int id) {
        return ask(s -> s.isTaskActive(id), false);
    }

    @Override
    public long getDownloadedBytes(int id) {
        return ask(s -> s.getTaskBytes(id), 0L);
    }

    @Override
    public List<b> findSegmentsOf(int id) {
        return ask(s -> s.getTaskSegments(id), null);
    }

    @Override
    public boolean isSegmentComplete(int id) {
        return ask(s -> s.isTaskComplete(id), false);
    }

    @Override
    public boolean supportsResume(int id) {
        return ask(s -> s.canResumeTask(id), false);
    }

    @Override
    public void markTaskFailed(int id) {
        run(s -> s.retryTask(id));
    }

    @Override
    public void markTaskComplete(int id) {
        run(s -> s.resetTask(id));
    }

    @Override
    public DownloadTaskFilter findGroupInfo(int id) {
        return ask(s -> MessageConverter.fromRemote(s.getTaskService(id)), null);
    }

    @Override
    public DownloadCallback2 findTaskConfig(int id) {
        return ask(s -> MessageConverter.fromRemote(s.getRemoteDownloader(id)), null);
    }

    @Override
    public UriResolver findNotificationConfig(int id) {
        return ask(s -> MessageConverter.fromRemote(s.getUriResolver(id)), null);
    }

    @Override
    public List<c> findInfosByUrlPrefix(String key) {
        return ask(s -> s.findTaskInfos(key), null);
    }
}
