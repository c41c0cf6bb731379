/*
 * Listens for two broadcasts, named by decoded action strings, and routes them to
 * DownloadRegistry. One action carries a download id; if the registry tracks it, QueryStatusTask
 * asks the system DownloadManager for that download's state on a shared executor and hands the
 * outcome back to the registry. The other action only tells the registry that a download's
 * notification was clicked.
 */
package com.daltedex.ads.naga.core;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import java.io.File;
import java.net.URI;

import to.jp.df.download.StringDecoder;

public final class DownloadCompleteReceiver extends BroadcastReceiver {
    /**
     * Registers a fresh receiver on every call, and an IllegalArgumentException from registration
     * is swallowed without a trace.
     */
    public static void register(Context context) {
        try {
            DownloadCompleteReceiver receiver = new DownloadCompleteReceiver();
            IntentFilter filter = new IntentFilter();

            filter.addAction(StringDecoder.decode(""));
            filter.addAction(StringDecoder.decode(""));
            context.registerReceiver(receiver, filter);
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // Builds a message from the broadcast; the result is not used.
        AdTracker.newBuilder(StringDecoder.decode("")).append(JsonUtils.bundleToString(intent.getExtras())).append(StringDecoder.decode("")).append(
                intent.getAction()).toString();

        long downloadId;
        if (action.equals(StringDecoder.decode(""))) {
            // A missing id extra gives -1, which becomes the string "-1" and is looked up like any
            // other id.
            downloadId = intent.getLongExtra(StringDecoder.decode(""), -1L);

            DownloadRegistry registry = DownloadRegistry.getInstance(context);
            String id = String.valueOf(downloadId);
            if (registry.isTracked(id)) {
                // Untracked ids are dropped without a query, and the query runs on
                // ExecutorHolder.executor rather than on the broadcast thread.
                new QueryStatusTask(downloadId, context).executeOnExecutor(
                        ExecutorHolder.executor, new Void[0]);
            }
        } else if (action.equals(StringDecoder.decode(""))) {
            downloadId = intent.getLongExtra(StringDecoder.decode(""), -1L);

            DownloadRegistry registry = DownloadRegistry.getInstance(context);
            // No tracking check is made here, so the registry receives every clicked id, including
            // -1 when the extra is absent.
            registry.onNotificationClicked(String.valueOf(downloadId));
        }
    }

    public static final class QueryStatusTask extends AsyncTask<Void, Integer, DownloadResult> {
        @SuppressLint({"StaticFieldLeak"})
        public Context context;
        public long downloadId;

        public QueryStatusTask(long downloadId, Context context) {
            this.downloadId = downloadId;
            this.context = context;
        }

        @NonNull
        @Override
        public DownloadResult doInBackground(@NonNull Void... params) {
            DownloadResult result;
            // Any service object that is not a DownloadManager, including null, yields
            // SERVICE_UNAVAILABLE without a query.
            Object service = this.context.getSystemService(StringDecoder.decode(""));
            if (!(service instanceof DownloadManager)) {
                return DownloadResult.fromStatus(DownloadResult.DownloadStatus.SERVICE_UNAVAILABLE);
            }

            DownloadManager manager = (DownloadManager) service;
            DownloadManager.Query query = (new DownloadManager.Query()).setFilterById(this.downloadId);
            Cursor cursor = null;

            try {
                cursor = manager.query(query);
                // A null cursor or an empty result means the system has no row for this id, which
                // is reported as NOT_FOUND.
                if (cursor == null || !cursor.moveToFirst()) {
                    result = DownloadResult.fromStatus(DownloadResult.DownloadStatus.NOT_FOUND);
                } else {
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        String uri = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
                        File file = null;
                        // A URI string that is null, malformed or not a file URI makes new URI or
                        // new File throw, so the file stays null and the result is INVALID_FILE.
                        try {
                            file = new File(new URI(uri));
                        } catch (Exception ignored) {
                        }

                        if (file == null) {
                            result = DownloadResult.fromStatus(DownloadResult.DownloadStatus.INVALID_FILE);
                        } else {
                            result = DownloadResult.fromFile(file, null);
                        }
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        result = DownloadResult.fromStatus(DownloadResult.DownloadStatus.FAILED);
                    } else {
                        // Pending, running and paused downloads all end up here as INCOMPLETE.
                        result = DownloadResult.fromStatus(DownloadResult.DownloadStatus.INCOMPLETE);
                    }
                }
            } catch (IllegalArgumentException e) {
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent,
                // and that becomes QUERY_ERROR; the finally block closes the cursor on every path.
                result = DownloadResult.fromStatus(DownloadResult.DownloadStatus.QUERY_ERROR);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(@NonNull DownloadResult result) {
            DownloadRegistry registry = DownloadRegistry.getInstance(this.context);
            String id = String.valueOf(this.downloadId);
            AdItem item = registry.getTask(id);
            // Nothing happens if the registry dropped the task while the query ran. Otherwise the
            // id leaves pendingTasks before the result is applied.
            if (item != null && id != null) {
                if (registry.pendingTasks != null) {
                    registry.pendingTasks.remove(id);
                }

                // NOT_FOUND is reported as progress of 0 of 0 bytes rather than as a result. On
                // success the file first goes through registry.prepareApk with the item's extra
                // data and its expected download file, and any other failure is passed on
                // unchanged.
                if (!result.success && DownloadResult.DownloadStatus.NOT_FOUND.equals(result.status)) {
                    registry.onProgress(id, item, 0L, 0L);
                } else {
                    registry.onDownloadResult(id, item, result.success
                            ? registry.prepareApk(result.file, item.extra, registry.getDownloadFile(item.adId))
                            : result);
                }
            }
        }
    }
}
