package to.jp.df.download;

import android.app.Notification;

import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.c;

/**
 * The notification of one download: its state and bytes, rebuilt and posted when they change.
 */
public abstract class BaseNotifier {
    private final int taskId;
    private String title;
    private int status;
    private long downloadedBytes;
    private long totalBytes;
    private long notifyTime;

    public BaseNotifier(int taskId, String title) {
        this.taskId = taskId;
        this.title = title;
        this.notifyTime = System.currentTimeMillis();
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getNotifyTime() {
        return notifyTime;
    }

    public void updateTaskInfo(c info) {
        if (info == null) {
            return;
        }
        title = info.ffo();
        status = info.ffh();
        downloadedBytes = info.fkc();
        totalBytes = info.fki();
    }

    /** The download moved to a new state: the notification shows it. */
    public void notifyEvent(int status, a error, boolean indeterminate) {
        this.status = status;
        sendNotification(error, indeterminate);
    }

    /** The download ran on. */
    public void setProgress(long downloadedBytes, long totalBytes) {
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.status = 4;
        sendNotification(null, false);
    }

    protected void postNotification(Notification notification) {
        DownloadNotifier.getInstance().showNotification(taskId, status, notification);
    }

    protected abstract void sendNotification(a error, boolean indeterminate);
}
