package com.daltedex.ads.naga.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;

import com.daltedex.ads.naga.AppDownloadListener;
import com.daltedex.ads.naga.R;

import java.io.File;

import to.jp.df.download.StringCipher;
import to.jp.df.download.StringDecoder;

public class DownloadManager2 extends BaseDownloadManager implements DownloadTask2.DownloadCallback {
    public static DownloadManager2 instance;

    public static DownloadManager2 getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2(context);
                }
            }
        }

        instance.appContext = context.getApplicationContext();

        return instance;
    }

    public long taskSeq = 0L;
    public ArrayMap<String, DownloadTask> tasks2;

    public void checkId(@Nullable String id) {
        if (id != null) {
            id.startsWith(StringDecoder.decode(""));
        }
    }

    public void updateProgress(String id, long downloadedLength, long totalLength) {
        String message = StringDecoder.decode("") + id;

        DownloadTask task = getTask2(id);
        AdItem item = getTask(id);

        if (task != null) {
            task.downloadedLength = downloadedLength;
            task.totalLength = totalLength;

            if (item != null) {
                showNotification(task, item, id);

                String progressMessage = StringDecoder.decode("") + downloadedLength + StringDecoder.decode("") + totalLength;

                File file = getTempFile(item.adId);

                store.onProgressChanged(id, item, downloadedLength, totalLength, file);
                for (DownloadCallback cb : getTaskListeners(item.placementId)) {
                    cb.onProgressChanged(id, item, downloadedLength, totalLength, file);
                }
                for (AppDownloadListener listener : getListeners(item.placementId)) {
                    listener.onDownloadActive(totalLength, downloadedLength, file.getAbsolutePath());
                }
            }
        }
    }

    public DownloadManager2(Context context) {
        super(context);
    }

    @Override
    public void toggleTask(String id) {
        DownloadTask task = getTask2(id);

        if (task == null) {
            return;
        }

        if (task.state == DownloadTask.DownloadState.PAUSED) {
            resumeTask(id);
        } else {
            if (task.state == DownloadTask.DownloadState.NO_NETWORK) {
                AdUtils.showToast(appContext, appContext.getString(R.string.naga_no_network_msg));
            } else {
                pauseTask(id);
            }
        }
    }

    public void pauseTask(@Nullable String id) {
        String message = StringDecoder.decode("") + id;

        DownloadTask task = getTask2(id);

        if (task == null) {
            return;
        }

        task.state = DownloadTask.DownloadState.PAUSED;
        if (task.task != null) {
            task.task.cancelled = true;
            task.task = null;
        }

        AdItem item = getTask(id);
        if (item == null) {
            return;
        }

        item.loadEndTime = SystemClock.elapsedRealtime();

        if (item.hasValidType()) {
            NotificationHelper helper = new DownloadNotificationHelper(appContext);
            boolean showActions = item.preload;
            NotificationCompat.Builder builder = helper.createBuilder();
            Intent intent = ActionReceiver.buildIntent(id, StringDecoder.decode(""));
            builder.setContentIntent(PendingIntent.getBroadcast(helper.context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
            builder.setContentTitle(helper.context.getString(R.string.naga_download_notification_title_paused));

            if (showActions) {
                Intent intent1 = ActionReceiver.buildIntent(id, StringDecoder.decode(""));
                Intent intent2 = ActionReceiver.buildIntent(id, StringDecoder.decode(""));
                PendingIntent resumeIntent = PendingIntent.getBroadcast(helper.context, 0, intent1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                PendingIntent cancelIntent = PendingIntent.getBroadcast(helper.context, 0, intent2, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                builder.addAction(0, helper.context.getString(R.string.naga_download_notification_resume), resumeIntent);
                builder.addAction(0, helper.context.getString(R.string.naga_download_notification_cancel), cancelIntent);
            }

            builder.setContentText(item.title);

            if (task.downloadedLength != 0L) {
                builder.setProgress(100, AdUtils.percentageLong(task.totalLength, task.downloadedLength), false);
            }
            helper.showNotification(builder.build(), task.notificationId);
        }

        long downloadedLength = task.downloadedLength;
        long totalLength = task.totalLength;

        File file = getTempFile(item.adId);
        store.onProgressUpdated(id, item, downloadedLength, totalLength, file);
        for (DownloadCallback cb : getTaskListeners(item.placementId)) {
            cb.onProgressUpdated(id, item, downloadedLength, totalLength, file);
        }

        for (AppDownloadListener listener : getListeners(item.placementId)) {
            listener.onDownloadPaused(totalLength, downloadedLength, file.getAbsolutePath());
        }

    }

    public final void removeTask2(String id) {
        if (tasks2 != null) {
            tasks2.remove(id);
        }
    }

    public final DownloadTask getTask2(@Nullable String id) {
        if (id != null && tasks2 != null) {
            return tasks2.get(id);
        } else {
            return null;
        }
    }

    @Override
    public void cancelTask(String id) {
        String message = StringDecoder.decode("") + id;

        DownloadTask task = getTask2(id);

        if (task == null) {
            return;

        }
        cancelNotification(task.notificationId);

        if (task.task != null) {
            task.task.cancelled = true;
            task.task = null;
        }

        removeTask2(id);

        AdItem item = getTask(id);

        if (item != null) {
            onDownloadCancelled(id, item, task.downloadedLength, task.totalLength);
        }
    }

    public final void cancelNotification(int notificationId) {
        DownloadNotificationHelper helper = new DownloadNotificationHelper(appContext);
        helper.notificationManager.cancel(notificationId);
    }

    @Override
    public boolean resumeDownload(@NonNull String id, @NonNull AdItem item) {
        super.resumeDownload(id, item);
        DownloadTask task = getTask2(id);

        if (task == null) {
            return true;
        } else if (task.state != DownloadTask.DownloadState.PAUSED) {
            File file = getTempFile(item.adId);
            for (AppDownloadListener listener : getListeners(item.placementId)) {
                listener.onDownloadActive(task.totalLength, task.downloadedLength, file.getAbsolutePath());
            }
            return true;
        }

        DownloadTask task2 = getTask2(id);
        if (task2 == null) {
            return true;
        }

        if (task2.state == DownloadTask.DownloadState.PAUSED) {
            resumeTask(id);
        } else {
            if (task2.state == DownloadTask.DownloadState.NO_NETWORK) {
                AdUtils.showToast(appContext, appContext.getString(R.string.naga_no_network_msg));
            } else {
                pauseTask(id);
            }
        }
        return true;
    }

    public void resumeTask(@Nullable String id) {
        String message = StringDecoder.decode("") + id;

        DownloadTask task = getTask2(id);

        if (task == null) {
            return;
        }

        task.state = DownloadTask.DownloadState.RESUMED;

        AdItem item = getTask(id);
        if (item == null) {
            return;
        }

        long endTime = SystemClock.elapsedRealtime();
        long duration = endTime - item.loadEndTime;
        item.duration += duration;

        showNotification(task, item, id);

        startDownload(item, id, task);

        long downloadedLength = task.downloadedLength;
        long totalLength = task.totalLength;

        File file = getTempFile(item.adId);
        store.onSpeedUpdated(id, item, downloadedLength, totalLength, file);
        for (DownloadCallback cb : getTaskListeners(item.placementId)) {
            cb.onSpeedUpdated(id, item, downloadedLength, totalLength, file);
        }

        for (AppDownloadListener listener : getListeners(item.placementId)) {
            listener.onIdle();
            listener.onDownloadActive(totalLength, downloadedLength, file.getAbsolutePath());
        }
    }

    public final void startDownload(AdItem item, String id, @NonNull DownloadTask downloadTask) {
        File file = getTempFile(item.adId);
        String pid = item.placementId;
        DownloadTask2 task = new DownloadTask2(pid, file, id);
        downloadTask.task = task;

        task.listener = this;
        ExecutorHolder.executor.execute(task);
    }

    public final void showNotification(DownloadTask task, AdItem item, String id) {
        if (!item.hasValidType()) {
            return;
        }

        NotificationHelper helper = new DownloadNotificationHelper(appContext);
        boolean isDefaultColor = item.preload;
        NotificationCompat.Builder builder = helper.createBuilder();
        Intent intent = ActionReceiver.buildIntent(id, StringDecoder.decode(""));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(helper.context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle((helper.context.getString(R.string.naga_download_notification_title)));

        if (isDefaultColor) {
            Intent intent1 = ActionReceiver.buildIntent((id), StringDecoder.decode(""));
            Intent intent2 = ActionReceiver.buildIntent((id), StringDecoder.decode(""));
            PendingIntent pauseIntent = PendingIntent.getBroadcast(helper.context, 0, intent1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent cancelIntent = PendingIntent.getBroadcast(helper.context, 0, intent2, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(0, helper.context.getString(R.string.naga_download_notification_pause), pauseIntent);
            builder.addAction(0, helper.context.getString(R.string.naga_download_notification_cancel), cancelIntent);
        }

        builder.setContentText(item.title);

        if (task.downloadedLength != 0L) {
            builder.setProgress(100, AdUtils.percentageLong(task.totalLength, task.downloadedLength), false);
        }
        helper.showNotification(builder.build(), task.notificationId);
    }

    @Override
    public void updateStartTime(@NonNull AdItem item) {
        item.loadStartTime = SystemClock.elapsedRealtime();

        String id = AdTracker.newBuilder(StringDecoder.decode("")).append(taskSeq++).toString();
        // notification ids are offset by 717
        int notificationId = DownloadNotificationHelper.notificationCount++ + 717;
        DownloadTask task = new DownloadTask(0L, 0L, null, DownloadTask.DownloadState.DOWNLOADING, notificationId);
        if (tasks2 == null) {
            tasks2 = new ArrayMap<>();
        }
        tasks2.put(id, task);

        startDownload(item, id, task);

        showNotification(task, item, id);
        onDownloadStatus(id, item, null, getTempFile(item.adId));
    }

    @Override
    public void onDownloadResult(@NonNull String id, @NonNull AdItem item, @NonNull DownloadResult result) {
        AdTracker.newBuilder(StringDecoder.decode("")).append(result.success).toString();

        store.onTaskFinished(id, item, result);
        for (DownloadCallback cb : getTaskListeners(item.placementId)) {
            cb.onTaskFinished(id, item, result);
        }

        for (AppDownloadListener listener : getListeners(item.placementId)) {
            if (result.success) {
                listener.onDownloadFinished(result.downloadedBytes, getDownloadFile(item.adId).getAbsolutePath());
            } else {
                listener.onDownloadFailed(result.totalBytes, result.downloadedBytes, getTempFile(item.adId).getAbsolutePath());
            }
        }

        if (result.success) {
            removeTask(id);
            registerApk(item, result);
        }
    }

    @Override
    public String getTempSuffix() {
        return StringDecoder.decode("");
    }

    @Override
    public boolean checkExistingApk(@NonNull String pid, @NonNull AppDownloadListener listener) {
        if (super.checkExistingApk(pid, listener)) {
            return true;
        }
        String id = findKeyByPackageName(pid);
        DownloadTask task = getTask2(id);

        if (task != null) {
            File file = getDownloadFile(StringCipher.encrypt(pid, StringDecoder.decode("")));
            DownloadTask.DownloadState state = task.state;
            if (state == DownloadTask.DownloadState.PAUSED) {
                listener.onDownloadPaused(task.totalLength, task.downloadedLength, file.getAbsolutePath());
                return true;
            } else {
                listener.onDownloadActive(task.totalLength, task.downloadedLength, file.getAbsolutePath());
            }
        }
        return false;
    }
}
