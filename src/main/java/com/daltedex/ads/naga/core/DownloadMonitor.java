/*
 * Polls the system DownloadManager once a second for a single download id, on whatever thread runs
 * this Runnable. While the download is running, its byte counts are posted to the main thread as a
 * DownloadProgressTask. Polling stops when the download succeeds or fails, its row disappears, a
 * column is missing or the thread is interrupted.
 */
package com.daltedex.ads.naga.core;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import to.jp.df.download.StringDecoder;

public class DownloadMonitor implements Runnable {

    public final DownloadHandle handle;

    public final long downloadId;

    public final Context context;

    public DownloadMonitor(@NonNull DownloadHandle handle, long downloadId, @NonNull Context context) {
        this.handle = handle;
        this.downloadId = downloadId;
        this.context = context;
    }

    /**
     * Static accessors that DownloadProgressTask uses to read the monitor's id and handle.
     */
    public static long getDownloadId(DownloadMonitor monitor) {
        return monitor.downloadId;
    }

    public static DownloadHandle getDownloadHandle(DownloadMonitor monitor) {
        return monitor.handle;
    }

    @Override
    public void run() {
        Object service = context.getSystemService(StringDecoder.decode(""));
        // A null service or any other type ends the task without polling.
        if (!(service instanceof DownloadManager)) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) service;
        // Because the query is filtered to one id, the first row is this download.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        // poll the download once a second until it ends
        for (; ; ) {
            try {
                // The sleep comes before the first query, so the first report arrives about a
                // second after start, and an interrupt ends the loop.
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                break;
            }
            Cursor cursor = downloadManager.query(query);
            if (cursor == null) {
                break;
            }
            try {
                // An empty cursor means the download row no longer exists.
                if (!cursor.moveToFirst()) {
                    break;
                }
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, and
                // the catch below ends polling.
                int columnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int status = cursor.getInt(columnIndex);
                columnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int downloaded = cursor.getInt(columnIndex);
                columnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int total = cursor.getInt(columnIndex);
                // Pending and paused statuses neither report progress nor stop the loop, so
                // polling continues.
                if (status == DownloadManager.STATUS_RUNNING) {
                    MainThreadHelper.post(new DownloadProgressTask(this, downloaded, total));
                } else if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    break;
                }
            } catch (IllegalArgumentException e) {
                break;
            } finally {
                // Runs on every iteration, including each break path, so no cursor stays open.
                cursor.close();
            }
        }
    }

    /**
     * Has no members. DownloadProgressTask casts it to DownloadEntry.
     */
    public interface DownloadHandle {
    }
}
