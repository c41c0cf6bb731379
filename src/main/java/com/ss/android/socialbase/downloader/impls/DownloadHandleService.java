/*
 * Background service that turns start intents into download actions. It first sets itself as the
 * download runtime's app context. Then, for each intent that has a non-empty action and a nonzero
 * task id extra, it compares the action with three decoded constants and picks at most one branch.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import to.jp.df.download.DownloadController;
import to.jp.df.download.DownloadRuntime;
import to.jp.df.download.StringDecoder;

public class DownloadHandleService extends Service {

    private final static String TAG = "DownloadHandleService";

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before the first onStartCommand, so the runtime context is set before
        // handleIntent calls into DownloadRuntime or DownloadController.
        DownloadRuntime.setAppContext(this);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        handleIntent(intent);
        // START_NOT_STICKY means the system does not recreate this service after killing it unless
        // new start intents are pending.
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
        final int taskId = intent.getIntExtra(StringDecoder.decode(""), 0);
        // A missing extra also reads as 0, so zero means "no task" and ends handling.
        if (taskId == 0) {
            return;
        }

        if (action.equals(StringDecoder.decode(""))) {
            // Only this branch goes through the download executor, keeping the check off the
            // calling thread; any exception is printed and dropped.
            DownloadRuntime.getDownloadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DownloadController.getInstance().isTaskFinished(taskId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (action.equals(StringDecoder.decode(""))) {
            DownloadController.getInstance().forceStartTask(taskId);
        } else if (action.equals(StringDecoder.decode(""))) {
            DownloadRuntime.startDownloadService();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
