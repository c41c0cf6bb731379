/*
 * Service that does notification and download-control work requested by intents. Each intent's
 * action is checked for emptiness on the calling thread, and the rest runs on the runtime's
 * download executor. The work is one of these: post or cancel a notification keyed by task id,
 * call stopTasks with a two-entry domain list when a permission is held and a network is
 * connected, or stop all tasks for any of four other actions. When the app's task is removed,
 * every notification the app posted is cancelled.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.info.DownloadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import to.jp.df.download.DownloadManager2;
import to.jp.df.download.DownloadRuntime;
import to.jp.df.download.DownloadUtils;
import to.jp.df.download.StringDecoder;
import androidx.core.content.ContextCompat;

public class DownloadNotificationService extends Service {

    private static final String TAG = "DownloadNotificationService";

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadRuntime.setAppContext(this);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        handleIntent(intent);
        return Service.START_NOT_STICKY;
    }

    private void handleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // When the executor is null the intent is ignored; nothing beyond the action check happens
        // on this thread.
        ExecutorService service = DownloadRuntime.getDownloadExecutor();
        if (service != null) {
            service.execute(new Runnable() {
                @Override
                public void run() {
                    // The manager is looked up per intent on the worker thread; the post branch
                    // checks it for null before use.
                    NotificationManager notificationManager = (NotificationManager) ContextCompat.getSystemService(DownloadNotificationService.this, NotificationManager.class);
                    // A missing extra reads as 0, which the post and cancel branches treat as no
                    // task.
                    int taskId = intent.getIntExtra(StringDecoder.decode(""), 0);
                    if (action.equals(StringDecoder.decode(""))) {
                        final Notification notification = intent.getParcelableExtra(StringDecoder.decode(""));
                        int status = intent.getIntExtra(StringDecoder.decode(""), 0);
                        if (taskId != 0 && notification != null && notificationManager != null) {
                            // Status 4 posts only for a task the manager reports completed, and
                            // only when isCheckExpired is true; markCheckTime then records the
                            // post so a repeat intent is held back until the check expires again.
                            if (status == 4) {
                                if (!DownloadManager2.getInstance(DownloadRuntime.getAppContext()).isTaskCompleted(taskId)) {
                                    return;
                                }
                                DownloadInfo downloadInfo = DownloadManager2.getInstance(DownloadRuntime.getAppContext()).getTaskInfo(taskId);
                                if (downloadInfo.isCheckExpired()) {
                                    notificationManager.notify(taskId, notification);
                                    downloadInfo.markCheckTime();
                                }
                            } else if (status == -2 || status == -3) {
                                // these states are posted to the main thread after a short delay
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        notificationManager.notify(taskId, notification);
                                    }
                                }, status == -2 ? 50L : 100L);
                            } else {
                                // Any other status, including 0 from a missing extra, is posted at
                                // once.
                                notificationManager.notify(taskId, notification);
                            }
                        }
                    } else if (action.equals(StringDecoder.decode(""))) {
                        // The task id is also the notification id, matching the id given to notify
                        // in the post branch.
                        if (taskId != 0) {
                            notificationManager.cancel(taskId);
                        }
                    } else if (action.equals(StringDecoder.decode(""))) {
                        try {
                            // Each guard returns quietly, so without the permission, a
                            // connectivity manager, or a connected active network no task is
                            // stopped; exceptions are printed.
                            if (!DownloadUtils.checkPermission(DownloadNotificationService.this, StringDecoder.decode(""))) {
                                return;
                            }
                            ConnectivityManager connectivityManager = (ConnectivityManager) ContextCompat.getSystemService(DownloadNotificationService.this, ConnectivityManager.class);
                            if (connectivityManager == null) {
                                return;
                            }
                            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                            if (info == null || !info.isConnected()) {
                                return;
                            }
                            List<String> whiteDomains = new ArrayList<String>();
                            whiteDomains.add(StringDecoder.decode(""));
                            whiteDomains.add(StringDecoder.decode(""));
                            // This branch gets the manager from the application context, while the
                            // stop-all branch passes the service itself.
                            Context appContext = getApplicationContext();
                            if (appContext != null) {
                                DownloadManager2.getInstance(appContext).stopTasks(whiteDomains);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (action.equals(StringDecoder.decode("")) || action.equals(StringDecoder.decode("")) ||
                            action.equals(StringDecoder.decode("")) || action.equals(StringDecoder.decode(""))) {
                        try {
                            DownloadManager2.getInstance(DownloadNotificationService.this).stopAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Runs when the user removes the app's task; cancelAll clears every notification this app
        // posted, whatever state its downloads are in.
        NotificationManager notificationManager = (NotificationManager) ContextCompat.getSystemService(this, NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
