/*
 * Builds download-progress, download-complete, install-ready and app-open notifications and posts
 * them through one main-thread handler. Each show method fills a remote view with the app icon,
 * name and size and wraps it in a notification. It then queues that notification as a message
 * whose what is the task id; arg1 flags a user action and arg2 selects cancel-before-post or
 * direct posting. showCompleteNotification stores the download params under both the file path and
 * the package name. showInstallNotification and showOpenNotification later fetch and remove them
 * by those keys. The handler drops notices for vanished tasks, limits non-user updates to one per
 * 110 ms per task, and posts through showNotification.
 */
package com.kwad.sdk.core.download.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ksad.download.ContextHolder;
import com.ksad.download.DownloadIntentHelper;
import com.ksad.download.DownloadNotificationListener;
import com.ksad.download.DownloadTask;
import com.ksad.download.DownloadTaskManager;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.core.ICompletedRemoteView;
import com.kwad.sdk.api.core.IProgressRemoteView;
import com.kwad.sdk.api.core.RemoteViewBuilder;
import com.kwad.sdk.api.push.KsNotificationCompat;
import com.kwad.sdk.util.ResourceUtil;
import com.kwad.sdk.core.DownloadParamsManager;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.diskcache.helper.DiskCacheManager;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.download.DownloadStatusManager;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.io.File;

import to.jp.df.download.StringDecoder;

public class DownloadNotifier implements DownloadNotificationListener {
    /**
     * A single static handler is shared by all instances, so throttling state and pending messages
     * are kept per task id across the whole process.
     */
    private static final Handler mainHandler = new NotificationHandler();

    /**
     * 将给定的字节数格式化为MB
     */
    @SuppressLint("DefaultLocale")
    private static String formatMegabytes(long bytes) {
        // Uses decimal units (divides by 1000 twice), so 2,500,000 bytes becomes 2.5 before
        // formatting.
        float ku = bytes / 1000.0f;
        float mu = ku / 1000.0f;
        return String.format(StringDecoder.decode(""), mu);
    }

    private static void showNotification(int taskId, Notification notification) {
        final Context context = KsAdSDKImpl.get().getContext();
        // With no SDK context, the notification is silently dropped.
        if (context == null) {
            return;
        }
        NotificationManager manager =
                (NotificationManager) context.getSystemService(StringDecoder.decode(""));
        try {
            // API 26 and later require a channel before notify. The channel is created on each
            // post with lights, vibration, sound and badge turned off; re-creating an existing
            // channel ID does not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(StringDecoder.decode(""),
                        StringDecoder.decode(""), NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setSound(null, null);
                notificationChannel.setShowBadge(false);
                manager.createNotificationChannel(notificationChannel);
            }
            manager.notify(taskId, notification);
        } catch (Exception e) {
            AdLogger.printStackTrace(e);
        }
    }

    @Override
    public void cancelNotification(int taskId) {
        final Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return;
        }
        final NotificationManager manager =
                (NotificationManager) context.getSystemService(StringDecoder.decode(""));
        manager.cancel(taskId);
    }

    @Override
    public void prefetchAppIcon(DownloadTask task) {
        // Only tasks tagged with DownloadParams carry an icon URL. The icon is fetched only when
        // it is not already on disk, so later notifications can decode it from the cache.
        final Object object = task.getTag();
        if (object instanceof DownloadParams) {
            final String appIcon = ((DownloadParams) object).mAppIcon;
            if (!TextUtils.isEmpty(appIcon)) {
                File icon = DiskCacheManager.getInstance().getCachedFile(appIcon);
                if (icon == null || !icon.exists()) {
                    DiskCacheManager.getInstance().fetchToCache(appIcon);
                }
            }
        }
    }

    @Override
    public void showProgressNotification(DownloadTask task, boolean userAction) {
        final Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return;
        }

        final IProgressRemoteView progressRemoteView = RemoteViewBuilder.createProgressView(context);
        // setting the icon and the name
        final Object object = task.getTag();
        if (object instanceof DownloadParams) {
            final DownloadParams downloadParams = (DownloadParams) object;
            File icon = DiskCacheManager.getInstance().getCachedFile(downloadParams.mAppIcon);

            // Until the icon has been cached, a bundled bitmap resource is shown instead.
            if (icon != null && icon.exists()) {
                progressRemoteView.setIcon(BitmapFactory.decodeFile(icon.getAbsolutePath()));
            } else {
                progressRemoteView.setIcon(ResourceUtil.getBitmap(context, StringDecoder.decode("")));
            }

            progressRemoteView.setName(downloadParams.mAppName);
        } else {
            progressRemoteView.setIcon(ResourceUtil.getBitmap(context, StringDecoder.decode("")));
        }
        // setting the status
        progressRemoteView.setStatus(StringDecoder.decode(""));

        // setting the size
        progressRemoteView.setSize(formatMegabytes(task.getSmallFileSoFarBytes()) + StringDecoder.decode("")
                    + formatMegabytes(task.getSmallFileTotalBytes()));

        // setting the percent num
        final int percent = (int) ((task.getSmallFileSoFarBytes() * 100.0f) / task.getSmallFileTotalBytes());

        progressRemoteView.setPercentNum(StringDecoder.decode("") + percent + StringDecoder.decode(""));

        // setting the percent
        progressRemoteView.setProgress(100, percent, false);

        // build the notification
        KsNotificationCompat.Builder notificationBuilder =
                new KsNotificationCompat.Builder(context, StringDecoder.decode(""));
        notificationBuilder.setContent(progressRemoteView.build()).setWhen(System.currentTimeMillis())
                .setOngoing(true).setOnlyAlertOnce(true)
                .setPriority(-1).setSmallIcon(ResourceUtil.getResourceId(context, StringDecoder.decode("")));
        // Dropping any queued update for this task leaves only the newest notification pending.
        // arg1 marks a user action, which skips throttling. arg2 is 1 for a completed task, which
        // makes the handler cancel the old notice before posting.
        mainHandler.removeMessages(task.getId());
        mainHandler
                .obtainMessage(task.getId(), userAction ? 1 : 0, task.isCompleted() ? 1 : 0,
                        notificationBuilder.build()).sendToTarget();
    }

    @Override
    public void showInstallNotification(File file) {
        final Context context = KsAdSDKImpl.get().getContext();
        // The file-path key is the one stored by showCompleteNotification. The entry is removed
        // before the null check, so a second call for the same file finds nothing and returns
        // early.
        final DownloadParams downloadParams = DownloadParamsManager.getInstance().getParams(file.getAbsolutePath());
        DownloadParamsManager.getInstance().removeParams(file.getAbsolutePath());
        if (context == null || downloadParams == null) {
            return;
        }
        // The ad template is looked up by the stored download id; when found, it is marked with an
        // install source and its install status is updated.
        AdTemplate adTemplate = DownloadParamsManager.getInstance().getAdTemplate(downloadParams.mDownloadid);
        if (adTemplate != null) {
            adTemplate.installFrom = StringDecoder.decode("");
            DownloadStatusManager.getInstance().updateInstallStatus(adTemplate);
        }
        final ICompletedRemoteView completedRemoteView = RemoteViewBuilder.createCompletedView(context);
        // setting the icon and the name
        if (!TextUtils.isEmpty(downloadParams.mAppIcon)) {
            File icon = DiskCacheManager.getInstance().getCachedFile(downloadParams.mAppIcon);
            if (icon != null && icon.exists()) {
                completedRemoteView.setIcon(BitmapFactory.decodeFile(icon.getAbsolutePath()));
            } else {
                completedRemoteView.setIcon(ResourceUtil.getBitmap(context, StringDecoder.decode("")));
            }
            completedRemoteView.setName(downloadParams.mAppName);
        } else {
            completedRemoteView.setIcon(ResourceUtil.getBitmap(context, StringDecoder.decode("")));
        }
        // setting the status
        completedRemoteView.setStatus(StringDecoder.decode(""));
        completedRemoteView.setSize(formatMegabytes(downloadParams.mAppSize));
        completedRemoteView.setInstallText(StringDecoder.decode(""));
        KsNotificationCompat.Builder notificationBuilder =
                new KsNotificationCompat.Builder(context, StringDecoder.decode(""));
        // Auto-cancel is off, so the install notice stays after a tap until it is canceled
        // explicitly.
        notificationBuilder.setContent(completedRemoteView.build()).setWhen(System.currentTimeMillis()).setOngoing(
                false)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true).setPriority(-1)
                .setContentIntent(DownloadIntentHelper.getInstallIntent(file, downloadParams.mTaskId))
                .setSmallIcon(ResourceUtil.getBitmap(context, StringDecoder.decode("")));
        mainHandler.removeMessages(downloadParams.mTaskId);
        // arg2 of 2 lets the handler post this notice even when the download task no longer
        // exists.
        mainHandler.obtainMessage(downloadParams.mTaskId, 1, 2,
                notificationBuilder.build()).sendToTarget();
    }

    @Override
    public void showOpenNotification(String packageName) {
        final Context context = KsAdSDKImpl.get().getContext();
        // The package-name key is the second key stored by showCompleteNotification.
        final DownloadParams downloadParams = DownloadParamsManager.getInstance().getParams(packageName);
        DownloadParamsManager.getInstance().removeParams(packageName);
        if (context == null || downloadParams == null) {
            return;
        }
        // The file-path entry for the same params is also removed, so no lookup key stays once the
        // app has been opened.
        DownloadParamsManager.getInstance().removeParams(downloadParams.filePath);
        final ICompletedRemoteView completedRemoteView = RemoteViewBuilder.createCompletedView(context);
        // setting the icon and the name
        if (!TextUtils.isEmpty(downloadParams.mAppIcon)) {
            File icon = DiskCacheManager.getInstance().getCachedFile(downloadParams.mAppIcon);
            if (icon != null && icon.exists()) {
                completedRemoteView.setIcon(BitmapFactory.decodeFile(icon.getAbsolutePath()));
            } else {
                completedRemoteView.setIcon(ResourceUtil.getBitmap(context, StringDecoder.decode("")));
            }
            completedRemoteView.setName(downloadParams.mAppName);
        } else {
            completedRemoteView.setIcon(ResourceUtil.getBitmap(context, StringDecoder.decode("")));
        }
        // setting the status
        completedRemoteView.setStatus(StringDecoder.decode(""));
        completedRemoteView.setSize(formatMegabytes(downloadParams.mAppSize));
        completedRemoteView.setInstallText(StringDecoder.decode(""));
        KsNotificationCompat.Builder notificationBuilder =
                new KsNotificationCompat.Builder(context, StringDecoder.decode(""));
        // Unlike the install notice, this one auto-cancels when tapped, because its intent
        // launches the app.
        notificationBuilder.setContent(completedRemoteView.build()).setWhen(System.currentTimeMillis()).setOngoing(
                false)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true).setPriority(-1)
                .setContentIntent(DownloadIntentHelper.getLaunchIntent(downloadParams.mPkgname, downloadParams.mTaskId))
                .setSmallIcon(ResourceUtil.getBitmap(context, StringDecoder.decode("")));
        mainHandler.removeMessages(downloadParams.mTaskId);
        mainHandler.obtainMessage(downloadParams.mTaskId, 1, 2,
                notificationBuilder.build()).sendToTarget();
    }


    @Override
    public void showCompleteNotification(DownloadTask task) {
        final Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return;
        }

        final ICompletedRemoteView completedRemoteView = RemoteViewBuilder.createCompletedView(context);
        // setting the icon and the name
        DownloadParams downloadParams;

        final Object object = task.getTag();
        if (object instanceof DownloadParams) {
            downloadParams = (DownloadParams) object;
            File icon = DiskCacheManager.getInstance().getCachedFile(downloadParams.mAppIcon);
            if (icon != null && icon.exists()) {
                completedRemoteView.setIcon(BitmapFactory.decodeFile(icon.getAbsolutePath()));
            } else {
                completedRemoteView.setIcon(ResourceUtil.getBitmap(context, StringDecoder.decode("")));
            }
            completedRemoteView.setName(downloadParams.mAppName);
        } else {
            completedRemoteView.setIcon(ResourceUtil.getBitmap(context, StringDecoder.decode("")));
            // Tasks without DownloadParams get empty params, so the fields below and the map
            // entries still exist. The package-name key is then whatever a new DownloadParams
            // holds.
            downloadParams = new DownloadParams();
        }
        // setting the status
        completedRemoteView.setStatus(StringDecoder.decode(""));
        // Size, task id and file path are copied from the task so that later install and open
        // notices can rebuild the view and reuse the same notification id.
        downloadParams.mAppSize = task.getSmallFileTotalBytes();
        downloadParams.mTaskId = task.getId();
        downloadParams.filePath = task.getTargetFilePath();
        // Two keys for one params object let an install event (file path) or an open event
        // (package name) find it.
        DownloadParamsManager.getInstance().putParams(task.getTargetFilePath(), downloadParams);
        DownloadParamsManager.getInstance().putParams(downloadParams.mPkgname, downloadParams);
        completedRemoteView.setSize(formatMegabytes(task.getSmallFileTotalBytes()));
        completedRemoteView.setInstallText(StringDecoder.decode(""));
        KsNotificationCompat.Builder notificationBuilder =
                new KsNotificationCompat.Builder(context, StringDecoder.decode(""));
        notificationBuilder.setContent(completedRemoteView.build()).setWhen(System.currentTimeMillis()).setOngoing(
                false)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true).setPriority(-1)
                .setContentIntent(DownloadIntentHelper.getCompletedTaskIntent(task))
                .setSmallIcon(ResourceUtil.getResourceId(context, StringDecoder.decode("")));
        mainHandler.removeMessages(task.getId());
        // arg2 of 1 makes the handler cancel the ongoing progress notice before posting this
        // completed one under the same id.
        mainHandler.obtainMessage(task.getId(), 1, 1,
                notificationBuilder.build()).sendToTarget();
    }

    /**
     * All messages run on the main looper, so lastShownTimes is only read and written on that
     * thread.
     */
    static class NotificationHandler extends Handler {
        /**
         * Maps task id to the wall-clock time of its last posted notification; entries are only
         * added or overwritten.
         */
        private final SparseArray<Long> lastShownTimes = new SparseArray<>();

        NotificationHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            final int taskId = msg.what;
            final boolean userAction = (msg.arg1 == 1);
            final boolean progress = (msg.arg2 == 1);
            // directSubmit is set for install and open notices, which must appear even after the
            // download task has been removed.
            final boolean directSubmit = (msg.arg2 == 2);
            final Long lastShownTime = lastShownTimes.get(msg.what);
            final NotificationManager manager =
                    (NotificationManager) ContextHolder.getContext().getSystemService(
                            StringDecoder.decode(""));
            if (manager == null) {
                return;
            }
            // A task that has disappeared means the download is gone. Its queued updates are
            // dropped and its visible notification is removed instead of being posted.
            if (DownloadTaskManager.getInstance().getTask(msg.what) == null && !directSubmit) {
                removeMessages(msg.what);
                manager.cancel(msg.what);
                return;
            }
            // throttle updates to one per 110 ms unless triggered by the user
            if (!userAction && lastShownTime != null && (System.currentTimeMillis() - lastShownTime < 110)) {
                // A copy is queued because the original message is recycled after handleMessage
                // returns.
                final Message message = Message.obtain(msg);
                sendMessageDelayed(message, (lastShownTime + 110) - System.currentTimeMillis());
                return;
            }
            // cancel the previous notification before posting the new one
            if (progress) {
                manager.cancel(taskId);
            }

            // The post time is recorded after posting, so the next throttle window starts from
            // this notice.
            showNotification(taskId, (Notification) msg.obj);

            // cache the current ms time
            lastShownTimes.put(msg.what, System.currentTimeMillis());
        }
    }
}
