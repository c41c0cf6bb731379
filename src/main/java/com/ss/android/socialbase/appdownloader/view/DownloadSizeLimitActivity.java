/*
 * Shows one dialog at a time for queued download intents, each dialog including the task's total
 * size. onResume moves the current intent into pendingIntents and calls showSizeLimitDialog. That
 * method takes the next intent, looks up its task and builds a dialog whose buttons go to onClick.
 * onClick clears the per-dialog state through resetState, which calls showSizeLimitDialog again.
 * The queue drains step by step this way until it is empty and the activity finishes.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.Formatter;

import com.ss.android.socialbase.downloader.info.DownloadInfo;

import java.util.LinkedList;
import java.util.Queue;

import to.jp.df.download.AppDownloadConfig;
import to.jp.df.download.DialogBuilder;
import to.jp.df.download.DialogFactory;
import to.jp.df.download.TaskControl;
import to.jp.df.download.DownloadManager2;
import to.jp.df.download.ResourceHelper;
import to.jp.df.download.StringDecoder;

public class DownloadSizeLimitActivity extends Activity implements DialogInterface.OnClickListener {

    /**
     * 允许跳过来多条 intent，依次消化；
     * 消化前，可以继续有intent过来
     *
     */
    private Queue<Intent> pendingIntents = new LinkedList<>();

    /**
     * 当前正在消化的intent
     *
     */
    private Intent currentIntent;

    /**
     * 当前弹出的对话框
     *
     */
    private TaskControl dialog;

    /**
     * 用于临时保存当前的下载任务的信息
     *      AlertDialog点击时生效
     *
     */
    private int downloadId;
    /**
     * Copied from the task's isForceOverwrite(); it picks which title, message and button texts
     * are shown and which button onClick acts on.
     */
    private boolean forceDownload;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the intent; onResume, which runs after this, does the queueing.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        if (intent != null) {

            //加入此次新过来的intent
            pendingIntents.add(intent);

            //避免下次 onResume 时重复加入此intent
            setIntent(null);

            //递归逻辑
            showSizeLimitDialog();
        }

        // Runs after the queue step, so it also applies to a dialog that showSizeLimitDialog has
        // just created.
        if (dialog != null && !dialog.isRunning()) {
            dialog.stop();
        }
    }

    /**
     * Only one dialog exists at a time because a non-null dialog returns early here, and the queue
     * is drained by resetState calling back into this method.
     */
    private void showSizeLimitDialog() {

        //递归屏障：已有对话框时不处理下一条intent
        if (dialog != null) {
            return;
        }

        //终结递归的地方
        if (pendingIntents.isEmpty()) {
            finish();
            return;
        }

        currentIntent = pendingIntents.poll();
        // A missing extra gives 0; if no task is found for the id, the intent is skipped through
        // resetState.
        int downloadId = currentIntent.getIntExtra(StringDecoder.decode(""), 0);
        DownloadInfo downloadInfo = DownloadManager2.getInstance(getApplicationContext()).getTaskInfo(downloadId);
        if (downloadInfo == null) {

            //重置当前状态，发起下一次递归
            resetState();
            return;
        }

        // The field is taken from the task record, not the intent; the local downloadId above
        // shadows it.
        this.downloadId = downloadInfo.getDownloadId();
        this.forceDownload = downloadInfo.isForceOverwrite();

        // Turns the total byte count into a localized, human-readable size string for the message.
        final String trafficSize = Formatter.formatFileSize(this, downloadInfo.getTotalBytes());
        final String cellularType = getString(ResourceHelper.getStringId(this, StringDecoder.decode("")));

        // A factory set in the config is used first, otherwise a default DialogFactory; the same
        // fallback is applied to the builder.
        DialogFactory notifier = AppDownloadConfig.getInstance().getDialogFactory();
        if (notifier == null) {
            notifier = new DialogFactory();
        }
        if (notifier != null) {
            DialogBuilder builder = notifier.createBuilder(this);
            if (builder == null) {
                builder = new DialogFactory().createBuilder(this);
            }
            if (builder != null) {
                // Force-overwrite tasks and normal tasks get different texts, but both send button
                // clicks to onClick.
                if (forceDownload) {
                    builder.setTitle(ResourceHelper.getStringId(this, StringDecoder.decode("")))
                            .setMessage(getString(ResourceHelper.getStringId(this, StringDecoder.decode("")), trafficSize, cellularType))
                            .setPositiveButton(ResourceHelper.getStringId(this, StringDecoder.decode("")), this)
                            .setNegativeButton(ResourceHelper.getStringId(this, StringDecoder.decode("")), this);

                } else {
                    builder.setTitle(ResourceHelper.getStringId(this, StringDecoder.decode("")))
                            .setMessage(getString(ResourceHelper.getStringId(this, StringDecoder.decode("")), trafficSize, cellularType))
                            .setPositiveButton(ResourceHelper.getStringId(this, StringDecoder.decode("")), this)
                            .setNegativeButton(ResourceHelper.getStringId(this, StringDecoder.decode("")), this);
                }
                // Cancelling finishes the activity directly, without resetState, so intents still
                // in the queue are not shown.
                dialog = builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DownloadSizeLimitActivity.this.finish();
                    }
                }).create();
            }
        }
    }

    /**
     * 重置当前状态，然后处理下一条intent
     */
    private void resetState() {

        // Clearing dialog lifts the early return in showSizeLimitDialog so the next intent can be
        // handled.
        dialog = null;
        forceDownload = false;
        downloadId = 0;

        showSizeLimitDialog();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Worked cases: forceDownload true with the negative button stops the task if its id is
        // non-zero. forceDownload false with the positive button starts it. Any other button only
        // resets.
        if (forceDownload && which == DialogInterface.BUTTON_NEGATIVE) {
            //暂停当前任务
            if (downloadId != 0) {
                DownloadManager2.getInstance(getApplicationContext()).stopTask(downloadId);
            }
        } else if (!forceDownload && which == DialogInterface.BUTTON_POSITIVE) {
            DownloadManager2.getInstance(getApplicationContext()).startTask(downloadId);
        }

        // Always advances to the next queued intent, finishing the activity when none remain.
        resetState();
    }
}
