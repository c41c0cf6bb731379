/*
 * Keeps a process-wide registry of BaseNotifier objects keyed by download id and drives
 * DownloadNotificationService through intents to show or cancel notifications. Deleting a task
 * first looks up its info from DownloadManager2 and may write an updated status through the
 * runtime's DownloadDao. If the info then passes needsCleanup, the registered notifier is dropped
 * and its notification is cancelled. Access to the registry is synchronized on the SparseArray
 * itself, and an id of 0 is treated as no task everywhere it is checked.
 */
package to.jp.df.download;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.info.c;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;

import java.util.HashSet;
import java.util.Set;

/**
 * 下载通知单例管理器
 */
public class DownloadNotifier {

    private static final Object lock = new Object();
    private static volatile DownloadNotifier instance;
    private final SparseArray<BaseNotifier> tasks = new SparseArray<>();
    private final Set<String> pendingKeys = new HashSet<>();

    private DownloadNotifier() {
    }

    /**
     * 获取单例实例
     */
    public static DownloadNotifier getInstance() {
        // Double-checked creation; the volatile field keeps other threads from seeing a partly
        // built instance.
        if (instance == null) {
            synchronized (DownloadNotifier.class) {
                if (instance == null) {
                    instance = new DownloadNotifier();
                }
            }
        }
        return instance;
    }

    // ==================== 任务删除相关 ====================

    /**
     * 标记任务删除
     */
    public void markTaskDeleted(int downloadId) {
        DownloadManager2 manager = DownloadManager2.getInstance(DownloadRuntime.getAppContext());
        c info = manager.getTaskInfo(downloadId);

        // With no stored info, nothing is updated, removed or cancelled.
        if (info == null) {
            return;
        }

        // The status update runs first, so cleanupTask evaluates the same info object after ffk(3)
        // may already have been applied to it.
        updateTaskStatus(info);
        cleanupTask(info);
    }

    /**
     * 更新任务状态
     */
    void updateTaskStatus(c info) {
        DownloadDao configHandler = DownloadRuntime.getConfigHandler();
        // Without a DAO the status write is skipped, but markTaskDeleted still goes on to
        // cleanupTask.
        if (configHandler == null) {
            return;
        }

        if (info.fap()) {
            info.ffk(3);
            try {
                configHandler.insertInfo(info);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清理任务
     */
    void cleanupTask(c info) {
        if (needsCleanup(info)) {
            int downloadId = info.ffc();
            removeTaskAndNotify(downloadId);
        }
    }

    /**
     * 判断任务是否需要清理
     */
    static boolean needsCleanup(c info) {
        return info.fap() && isFinalStatus(info.fkt());
    }

    /**
     * 判断状态是否为最终状态
     */
    static boolean isFinalStatus(int status) {
        // Only the values 1 and 3 count. For example, status 2 returns false, so the task stays
        // registered.
        return status == 1 || status == 3;
    }

    // ==================== 通知相关 ====================

    /**
     * 显示通知
     */
    public void showNotification(int notifyId, int status, Notification notification) {
        Context context = DownloadRuntime.getAppContext();
        // A missing context, an id of 0 or a null notification returns silently without starting
        // the service.
        if (context == null || notifyId == 0 || notification == null) {
            return;
        }

        try {
            Intent service = new Intent(context, DownloadNotificationService.class);
            service.setAction(StringDecoder.decode(""));
            service.putExtra(StringDecoder.decode(""), notification);
            service.putExtra(StringDecoder.decode(""), status);
            service.putExtra(StringDecoder.decode(""), notifyId);
            // Any Throwable from building or starting the service intent is printed and not
            // rethrown, so callers never see a failure here.
            context.startService(service);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 取消通知
     */
    public void cancelNotification(int downloadId) {
        Context context = DownloadRuntime.getAppContext();
        if (context == null || downloadId == 0) {
            return;
        }

        try {
            Intent service = new Intent(context, DownloadNotificationService.class);
            service.setAction(StringDecoder.decode(""));
            service.putExtra(StringDecoder.decode(""), downloadId);
            context.startService(service);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    // ==================== 任务管理 ====================

    /**
     * 添加任务
     */
    public void addTask(BaseNotifier task) {
        if (task == null) return;
        synchronized (tasks) {
            // put replaces any notifier already stored under the same task id.
            tasks.put(task.getTaskId(), task);
        }
    }

    /**
     * 移除任务
     */
    public BaseNotifier removeTask(int downloadId) {
        if (downloadId == 0) return null;

        synchronized (tasks) {
            // The get and remove happen inside one lock, so another thread cannot remove the same
            // entry between the two calls. The debug message is logged only when an entry was
            // actually removed.
            BaseNotifier task = tasks.get(downloadId);
            if (task != null) {
                tasks.remove(downloadId);
                DebugLog.debugMessage(StringDecoder.decode("") + downloadId);
            }
            return task;
        }
    }

    /**
     * 获取任务
     */
    public BaseNotifier getTask(int downloadId) {
        if (downloadId == 0) return null;
        synchronized (tasks) {
            return tasks.get(downloadId);
        }
    }

    /**
     * 移除任务并取消通知
     */
    public void removeTaskAndNotify(int downloadId) {
        removeTask(downloadId);
        // The cancel intent is sent even when removeTask found no notifier for this id.
        if (downloadId != 0) {
            getInstance().cancelNotification(downloadId);
        }
    }
}
