/*
 * Asks for confirmation before deleting one download task, shown from an invisible activity.
 * onResume reads the current intent and calls showDeleteDialog, which looks up the task by the id
 * extra and builds a dialog whose message includes the task URL. Confirming notifies the
 * configured listener and the task's callback, then deletes the task. The negative button and
 * cancel only finish the activity. When no dialog could be built, onResume finishes at once.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.ss.android.socialbase.downloader.info.DownloadInfo;
import com.ss.android.socialbase.downloader.info.c;

import to.jp.df.download.AppDownloadConfig;
import to.jp.df.download.DialogBuilder;
import to.jp.df.download.DialogFactory;
import to.jp.df.download.TaskControl;
import to.jp.df.download.DownloadRuntime;
import to.jp.df.download.DownloadCallback2;
import to.jp.df.download.DownloadManager2;
import to.jp.df.download.NotificationEventListener;
import to.jp.df.download.ResourceHelper;
import to.jp.df.download.StringDecoder;

public class DownloadTaskDeleteActivity extends Activity {

    /**
     * The intent being handled; it is refreshed from getIntent() on each onResume.
     */
    private Intent targetIntent;
    /**
     * Set once a dialog is built and never cleared, so later intents to the same instance do not
     * build another.
     */
    private TaskControl dialog;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes the new intent the one that onResume reads next.
        setIntent(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置透明activity窗口
        makeWindowTransparent();
    }

    private void makeWindowTransparent() {

        final Window window = getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Alpha 0 makes the activity window fully transparent, so only the dialog is visible.
        layoutParams.alpha = 0;

        window.setAttributes(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        targetIntent = getIntent();

        showDeleteDialog();

        // A null dialog means the task lookup, the URL check or the builder failed, so nothing is
        // shown and the activity closes.
        if (dialog != null && !dialog.isRunning()) {
            dialog.stop();
        } else if (dialog == null){
            finish();
        }
    }

    private void showDeleteDialog() {
        if (dialog != null) {
            return;
        }
        if (targetIntent == null) {
            return;
        }

        try {
            // A missing extra gives 0.
            int downloadId = targetIntent.getIntExtra(StringDecoder.decode(""), 0);
            final DownloadInfo downloadInfo = DownloadManager2.getInstance(getApplicationContext()).getTaskInfo(downloadId);
            if (downloadInfo == null) {
                return;
            }
            String name = downloadInfo.getUrl();
            // A null or empty URL skips the dialog entirely.
            if (TextUtils.isEmpty(name)) {
                Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            // Final copy of the id for use inside the click listener.
            final int id = downloadId;
            // The URL is inserted into the localized template through String.format.
            String message = String.format(getString(ResourceHelper.getStringId(this,
                    StringDecoder.decode(""))), name);
            DialogFactory dialogShowHandler = AppDownloadConfig.getInstance().getDialogFactory();
            DialogBuilder builder = null;
            // The configured factory is tried first, then a default DialogFactory if the
            // configured one is absent or returns no builder.
            if (dialogShowHandler != null) {
                builder = dialogShowHandler.createBuilder(this);
            }
            if (builder == null) {
                builder = new DialogFactory().createBuilder(this);
            }
            if (builder != null) {

                //PositiveButton：通知监听并取消下载任务
                //NegativeButton：直接关闭弹窗

                builder.setTitle(ResourceHelper.getStringId(this, StringDecoder.decode("")))
                        .setMessage(message)
                        .setPositiveButton(ResourceHelper.getStringId(this, StringDecoder.decode("")), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The listener is told first, then the task's callback gets event
                                // 10, then the task is deleted; each step is skipped if its source
                                // is null.
                                NotificationEventListener notificationEventListener = AppDownloadConfig.getInstance().getNotificationEventListener();
                                if (notificationEventListener != null) {
                                    notificationEventListener.onDeleteConfirmed(downloadInfo);
                                }
                                DownloadCallback2 downloadNotificationListener =
                                        DownloadManager2.getInstance(DownloadRuntime.getAppContext()).getTaskStats(id);
                                if (downloadNotificationListener != null) {
                                    downloadNotificationListener.onEvent(10, (c) downloadInfo, "", "");
                                }
                                // Deletion needs the runtime app context; without it the task
                                // stays, but the activity still closes.
                                if (DownloadRuntime.getAppContext() != null) {
                                    DownloadManager2.getInstance(DownloadRuntime.getAppContext()).deleteTask(id);
                                }
                                finish();
                            }
                        }).setNegativeButton(ResourceHelper.getStringId(this, StringDecoder.decode("")), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        });
                dialog = builder.create();
            }
        } catch (Exception e) {
            // Any exception leaves dialog null, so onResume finishes the activity.
            e.printStackTrace();
        }

    }
}
