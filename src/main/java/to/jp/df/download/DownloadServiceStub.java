package to.jp.df.download;

import android.app.Notification;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.a.h;
import com.ss.android.socialbase.downloader.info.b;
import com.ss.android.socialbase.downloader.info.c;

import java.util.List;

/**
 * The download service's binder in its own process: every call goes to the downloader of that process.
 */
public class DownloadServiceStub extends IDownloadService.Stub {
    private final DownloadTaskManager api = DownloadApiProvider.getInstance(false);

    /** A task from the app's process: run it here. */
    @Override
    public void registerCallback(DownloadCallback callback) throws RemoteException {
        if (callback != null) {
            api.unregisterListener(MessageConverter.toTask(callback));
        }
    }

    @Override
    public void restartTask(int id) {
        api.markTaskFailed(id);
    }

    @Override
    public void cancelTask(int id, boolean flag) {
        api.cancelTask(id);
    }

    @Override
    public boolean isServiceReady() {
        return api.isAllDone();
    }

    @Override
    public boolean hasTask(int id) {
        return api.isPaused(id);
    }

    @Override
    public int getTaskStatus(int id) {
        return api.getStatus(id);
    }

    @Override
    public int getTaskFlags(int id) {
        return api.getProgressPercent(id);
    }

    @Override
    public boolean isServiceIdle() {
        return api.hasActiveTasks();
    }

    @Override
    public List<c> listTaskInfos(String key) {
        return api.findInfosByDirectory(key);
    }

    @Override
    public c findTaskInfo(String url, String name) {
        return api.findInfoByUrlAndName(url, name);
    }

    @Override
    public void pauseTask(int id) {
        api.pauseTask(id);
    }

    @Override
    public void setTaskSegments(int id, List<b> segments) {
        api.updateSegmentsOf(id, segments);
    }

    @Override
    public void addTaskService(int id, int key, IDownloadTaskService listener, int type, boolean flag) {
        api.startTask(id, key, MessageConverter.toListener(listener), h.values()[type], flag);
    }

    @Override
    public boolean updateTaskInfo(c info) {
        api.updateInfoOf(info);
        return true;
    }

    @Override
    public void pauseAllTasks() {
        api.resumeAll();
    }

    @Override
    public void setKeys(List<String> names) {
        api.removeTasksByNames(names);
    }

    @Override
    public List<c> queryTaskInfos(String key) {
        return api.findInfosByUrl(key);
    }

    @Override
    public int findTaskId(String url, String name) {
        return api.getTaskId(url, name);
    }

    @Override
    public void setRangeSetter(IRemoteRangeSetter setter) {
        api.setCallback(MessageConverter.fromRangeSetter(setter));
    }

    @Override
    public void updateSegment(b segment) {
        api.insertSegmentOf(segment);
    }

    @Override
    public void setEnabled(boolean onlyWifi) {
        api.setNetworkFlags(false, onlyWifi);
    }

    @Override
    public boolean saveTaskInfo(c info) {
        return api.isInfoValid(info);
    }

    @Override
    public void resumeTask(int id) {
        api.resumeTask(id);
    }

    @Override
    public void addTaskSegments(int id, List<b> segments) {
        api.saveSegmentsOf(id, segments);
    }

    @Override
    public void showNotification(int id, Notification notification) {
        api.showNotification(id, notification);
    }

    @Override
    public void setRemoteDownloader(int id, IRemoteDownloader downloader) {
        api.setTaskConfig(id, MessageConverter.fromRemote(downloader));
    }

    @Override
    public void setTaskValue(int a, int b) {
        api.setPriority(a, b);
    }

    @Override
    public void removeTaskService(int id, int key, IDownloadTaskService listener, int type, boolean flag) {
        api.restartTask(id, key, MessageConverter.toListener(listener), h.values()[type], flag);
    }

    @Override
    public void updateSegmentIndex(int id, int index, int subIndex, int value) {
        api.updateRange(id, index, subIndex, value);
    }

    @Override
    public void updateSubSegmentBytes(int id, int index, int subIndex, long bytes) {
        api.updateDownloadedBytes(id, index, subIndex, bytes);
    }

    @Override
    public void updateSegmentBytes(int id, int index, long bytes) {
        api.updateTotalBytes(id, index, bytes);
    }

    @Override
    public void clearAllTasks() {
        api.clearCompletedTasks();
    }

    @Override
    public void removeTask(int id) {
        api.deleteTask(id);
    }

    @Override
    public void stopTask(int id) {
        api.stopTask(id);
    }

    @Override
    public c getTaskInfo(int id) {
        return api.findInfoOf(id);
    }

    @Override
    public void clearTask(int id) {
        api.cancelTaskWithFiles(id);
    }

    @Override
    public List<c> searchTaskInfos(String key) {
        return api.findInfosByMime(key);
    }

    @Override
    public boolean isTaskRunning(int id) {
        return api.isTaskRunning(id);
    }

    @Override
    public boolean isTaskActive(int id) {
        return api.isFileMissing(id);
    }

    @Override
    public long getTaskBytes(int id) {
        return api.getDownloadedBytes(id);
    }

    @Override
    public List<b> getTaskSegments(int id) {
        return api.findSegmentsOf(id);
    }

    @Override
    public boolean isTaskComplete(int id) {
        return api.isSegmentComplete(id);
    }

    @Override
    public boolean canResumeTask(int id) {
        return api.supportsResume(id);
    }

    @Override
    public void retryTask(int id) {
        api.markTaskFailed(id);
    }

    @Override
    public void resetTask(int id) {
        api.markTaskComplete(id);
    }

    @Override
    public ITaskService getTaskService(int id) {
        return MessageConverter.toRemote(api.findGroupInfo(id));
    }

    @Override
    public IRemoteDownloader getRemoteDownloader(int id) {
        return MessageConverter.toRemote(api.findTaskConfig(id));
    }

    @Override
    public IRemoteUriResolver getUriResolver(int id) {
        return MessageConverter.toRemote(api.findNotificationConfig(id));
    }

    @Override
    public List<c> findTaskInfos(String key) {
        return api.findInfosByUrlPrefix(key);
    }
}
