/*
 * Declares the control surface for download tasks identified by an int task id. It starts, pauses,
 * resumes, restarts, stops, cancels and deletes tasks. It queries status, progress, downloaded
 * bytes and stored c and b records by id, URL, name, MIME type or directory. It updates
 * per-segment ranges and byte counts. It also takes listener registration, network restrictions,
 * priorities and notifications.
 */
package to.jp.df.download;

import android.app.Notification;

import com.ss.android.socialbase.downloader.a.h;
import com.ss.android.socialbase.downloader.info.b;
import com.ss.android.socialbase.downloader.info.c;

import java.util.List;

public interface DownloadTaskManager {
    void cancelTask(int taskId);

    boolean isAllDone();

    boolean isPaused(int taskId);

    int getStatus(int taskId);

    int getProgressPercent(int taskId);

    boolean hasActiveTasks();

    List<c> findInfosByDirectory(String dirPath);

    c findInfoByUrlAndName(String url, String fileName);

    void pauseTask(int taskId);

    void updateSegmentsOf(int taskId, List<b> segments);

    /**
     * restartTask below takes the same five parameters, so callers supply a listener, an h option
     * and an autoStart flag for both.
     */
    void startTask(int taskId, int priority, DownloadListener listener, h option, boolean autoStart);
    void registerListener(DownloadTaskManager2 listener);
    void updateInfoOf(c info);

    void resumeAll();

    void removeTasksByNames(List<String> names);
    List<c> findInfosByUrl(String url);
    int getTaskId(String url, String fileName);
    void unregisterListener(DownloadTaskManager2 listener);

    void setCallback(IRangeListener callback);

    void insertSegmentOf(b segment);

    /**
     * Two separate flags are passed together, so both network restrictions are set in one call.
     */
    void setNetworkFlags(boolean onlyWifiMobile, boolean onlyWifi);

    boolean addInfo(c info);

    void resumeTask(int taskId);

    void saveSegmentsOf(int taskId, List<b> segments);

    void showNotification(int progress, Notification notification);

    void setTaskConfig(int taskId, DownloadCallback2 callback);

    void setWifiOnly(int timeout, boolean retryAllowed);

    void setPriority(int taskId, int priority);

    void restartTask(int taskId, int priority, DownloadListener listener, h option, boolean autoStart);

    /**
     * This and the next two methods address one segment by task id and segment index. Offsets here
     * are int, while downloaded and total byte counts are long.
     */
    void updateRange(int taskId, int segmentIndex, int startOffset, int endOffset);

    void updateDownloadedBytes(int taskId, int segmentIndex, int startOffset, long downloadedBytes);

    void updateTotalBytes(int taskId, int segmentIndex, long totalBytes);

    void clearCompletedTasks();

    void deleteTask(int taskId);

    void stopTask(int taskId);

    c findInfoOf(int taskId);

    void cancelTaskWithFiles(int taskId);

    void releaseResources();

    List<c> findInfosByMime(String mimeType);

    boolean isInfoValid(c info);

    boolean isTaskRunning(int taskId);

    boolean isFileMissing(int taskId);

    boolean isBusy();

    long getDownloadedBytes(int taskId);

    List<b> findSegmentsOf(int taskId);

    boolean isSegmentComplete(int taskId);

    boolean supportsResume(int taskId);

    void markTaskFailed(int taskId);

    void markTaskComplete(int taskId);

    /**
     * Per-group and per-task lookups return filter, callback and resolver objects rather than c
     * records.
     */
    DownloadTaskFilter findGroupInfo(int groupId);

    DownloadCallback2 findTaskConfig(int taskId);

    UriResolver findNotificationConfig(int taskId);

    List<c> findInfosByUrlPrefix(String prefix);
}
