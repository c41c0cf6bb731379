/*
 * Reacts to downloader callbacks by looking up c objects through DownloadManager2, parsing them
 * with DownloadJsonHelper into TaskInfo, and feeding the result to the report, pending-event,
 * resume and record stores. notifyProgress is the hub: it fetches a c by id, stops when ffh() is
 * 0, and sends statuses 1 to 7 to private handlers, five of which do nothing unless
 * getDownloadedBytes() is positive. showNotification finds the c matching a key on an AsyncTask,
 * replays it through notifyProgress as status 4, forgets its record and deletes its file.
 * TaskRecordStore links the two paths: status 1 saves a value-to-key record that showNotification
 * later matches and removes.
 */
package to.jp.df.download;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.info.c;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class DownloadManager3 implements DownloadNotifier3 {

    private Context context;

    public DownloadManager3(Context context) {
        // Only the application context is kept, so an Activity passed in is not held. This field
        // serves the DownloadManager2 lookups throughout.
        this.context = context.getApplicationContext();
    }

    @Override
    public void showNotification(final Context context, String key) {
        // doInBackground does the lookup, matching and deletion off the main thread and hands the
        // matched c, or null, to onPostExecute. The clearTaskCache call after this runs at once,
        // without waiting for that work.
        AsyncTaskCompat.executeAsync(new AsyncTask<Void, Void, c>() {
            @Override
            protected c doInBackground(Void... params) {
                // Basic parameter validation
                if (context == null || TextUtils.isEmpty(key)) {
                    // Returning null sends onPostExecute down the notifyTaskRetry(null, key)
                    // branch.
                    return null;
                }

                // Query download tasks
                List<c> tasks = DownloadManager2.getInstance(DownloadManager3.this.context)
                        .getTasksByUrl(StringDecoder.decode(""));
                if (tasks == null || tasks.isEmpty()) {
                    return null;
                }

                // Iterate through tasks to find matching one
                for (c task : tasks) {
                    if (task == null) continue;

                    // Check if task matches the key
                    if (isMatchingTask(task, key)) {
                        // Status 4 routes to handleDownloadCancel, which tracks the key with the
                        // parsed getDownloadedBytes() value and clears resume state.
                        // notifyProgress returns early if ffh() is 0.
                        notifyProgress(task.ffc(),
                                4,
                                key,
                                -3,
                                task.fan());
                        DownloadNotifier.getInstance().markTaskDeleted(task.ffc());

                        DownloadTaskManager4.getInstance().notifyTaskRetry(task, key);

                        // Report task info
                        if (!TextUtils.isEmpty(task.feo()) && !key.equals(task.feo())) {
                            // The key and feo() are reported together only when feo() is non-empty
                            // and differs from key, that is, when the match came from the file or
                            // record check.
                            reportTaskInfo(task.ffc(), key, task.feo());
                        }

                        // Remove from local cache
                        forgetTask(task);

                        // The file is deleted after the record is gone, and the return ends the
                        // loop, so later tasks that would also match are left alone.
                        DownloadCacheCleaner.deleteTaskFile(task);
                        return task;
                    }
                }
                return null;
            }

            // Stops at the first of three checks that passes: feo() equal to key, the file at
            // ffs()/ffo() passing CryptoUtils3.isApkInstalledVersion with key, or a
            // TaskRecordStore record holding key for the parsed getDownloadedBytes() value. Here
            // context is the enclosing method's parameter, not the field.
            private boolean isMatchingTask(c task, String key) {
                if (key.equals(task.feo())) {
                    return true;
                }

                // 通过文件校验
                if (!TextUtils.isEmpty(task.ffo())) {
                    // With ffs() /a/dl and ffo() x.apk, the checked path is /a/dl/x.apk. The check
                    // is skipped when ffo() is empty.
                    String checkParam = task.ffs() + File.separator + task.ffo();
                    if (CryptoUtils3.isApkInstalledVersion(context, checkParam, key)) {
                        return true;
                    }
                }

                // 根据已保存的记录匹配
                TaskInfo taskInfo = DownloadJsonHelper.parseDownloadInfo(task);
                if (taskInfo == null) {
                    return false;
                }
                return TaskRecordStore.getInstance().hasRecord(taskInfo.getDownloadedBytes(), key);
            }

            // Removes the record that the status-1 handler saved under the same parsed value.
            // Nothing happens when parsing yields null.
            private void forgetTask(c task) {
                TaskInfo taskInfo = DownloadJsonHelper.parseDownloadInfo(task);
                if (taskInfo == null) {
                    return;
                }
                TaskRecordStore.getInstance().removeRecord(taskInfo.getDownloadedBytes());
            }

            // Runs on the main thread. A null result, from bad input, no tasks or no match,
            // reports a retry with no task. A match instead removes key from the pending ids; the
            // background path has already called notifyTaskRetry with that task.
            @Override
            protected void onPostExecute(c taskInfo) {
                super.onPostExecute(taskInfo);
                if (taskInfo == null) {
                    DownloadTaskManager4.getInstance().notifyTaskRetry(null, key);
                } else {
                    DownloadEventManager.getInstance().removePendingId(key);
                }
            }
        }, new Void[0]);

        // Clean up tracker cache
        clearTaskCache(context, key);
    }


    /**
     * Does nothing without a context, when no c exists for downloadId, or when its ffh() is 0, and
     * statuses outside 1 to 7 match no case. Any exception, from the lookup or from a handler, is
     * printed and swallowed, so callers never see a failure.
     */
    @Override
    public void notifyProgress(int downloadId,
                               int status,
                               String key,
                               int errorCode,
                               long duration) {
        if (context == null) {
            return;
        }

        try {
            // 查询任务
            c taskInfo = DownloadManager2.getInstance(context).getTaskInfo(downloadId);
            if (taskInfo == null) {
                return;
            }

            // 校验任务状态
            if (taskInfo.ffh() == 0) {
                return;
            }

            // 解析下载信息
            TaskInfo downloadInfo = DownloadJsonHelper.parseDownloadInfo(taskInfo);

            // 处理下载状态变更
            switch (status) {
                case 1:
                    handleDownloadInstall(taskInfo, downloadInfo, key);
                    break;
                case 2:
                    handleOpenSuccess(taskInfo, downloadInfo, key);
                    break;
                case 3:
                    handleInstallSuccess(taskInfo, downloadInfo, key);
                    break;
                case 4:
                    handleDownloadCancel(taskInfo, downloadInfo, key);
                    break;
                case 5:
                    handleDownloadFailed(taskInfo, downloadInfo, key);
                    break;
                case 6:
                    handleInstallFailed(taskInfo, downloadInfo, key);
                    break;
                case 7:
                    handleOpenFailed(taskInfo, downloadInfo, key);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 状态 1 的处理
     */
    private void handleDownloadInstall(c task, TaskInfo info,
                                       String key) {
        // Status 1 needs a positive getDownloadedBytes() value, which keys every store below. With
        // a value of 0, only notifyTaskSuccess runs.
        if (info.getDownloadedBytes() > 0) {
            PendingEventStore2.recordEvent(task, info.getDownloadedBytes());

            PendingEventStore2.getInstance().resend(info.getDownloadedBytes(), key);

            // The cached path is the same ffs()/ffo() path that isMatchingTask checks.
            PendingEventStore2.getInstance().cacheContent(
                    task.ffs() + File.separator + task.ffo(),
                    info.getDownloadedBytes());

            // 保存task标签信息
            TaskRecordStore.getInstance().saveRecord(info.getDownloadedBytes(), key);

            // 上报事件
            if (!TextUtils.isEmpty(info.getMd5())) {
                // With an md5 present, the resume manager gets the task only when isSuccess() is
                // true. The event queue and the stat report get it either way.
                if (info.isSuccess()) {
                    ResumeManager.getInstance().saveTask(task.ffc(),
                            info.getDownloadedBytes(), info.getTotalBytes(),
                            key, task.ffi(), info.getMd5(),
                            task.ffp());
                }
                DownloadEventManager.getInstance().enqueueEvent(task.ffc(),
                        info.getDownloadedBytes(), info.getTotalBytes(),
                        key, task.ffi(), info.getMd5(),
                        task.ffp());
                DownloadStatReporter.reportDownload(task, info.getDownloadedBytes(),
                        info.getMd5(), key);
            }
        }

        // Runs for every status-1 call, whatever the getDownloadedBytes() value.
        DownloadTaskManager4.getInstance().notifyTaskSuccess(task, key);

    }

    /**
     * 状态 2 的处理
     */
    private void handleOpenSuccess(c task, TaskInfo info,
                                   String key) {
        // Statuses 2, 3, 5, 6 and 7 share this guard and call reportSimpleEvent with the same
        // argument layout: two decoded strings, true, the parsed value, md5, total, 1 and false.
        if (info.getDownloadedBytes() <= 0) {
            return;
        }

        // 上报事件
        EventReporter5.reportSimpleEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                true,
                info.getDownloadedBytes(),
                info.getMd5(),
                info.getTotalBytes(),
                1,
                false
        );

    }

    /**
     * 状态 3 的处理
     */
    private void handleInstallSuccess(c task, TaskInfo info,
                                      String key) {
        // On top of the common report, status 3 sends an app event built from the parsed info.
        if (info.getDownloadedBytes() <= 0) {
            return;
        }

        // 上报事件
        EventReporter5.reportSimpleEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                true,
                info.getDownloadedBytes(),
                info.getMd5(),
                info.getTotalBytes(),
                1,
                false
        );

        // 发送应用事件
        PendingEventStore2.getInstance().sendAppEvent(info,
                StringDecoder.decode(""),
                StringDecoder.decode(""));
    }

    /**
     * 状态 4 的处理
     */
    private void handleDownloadCancel(c task, TaskInfo info, String key) {
        // Status 4 has no positive-value guard. The tracker takes the value before it handles the
        // result, and the key's active resume entry is cleared last.
        DownloadEventTracker.getInstance().trackTask(key, info.getDownloadedBytes());
        DownloadEventTracker.getInstance().handleItemResult(context, key);
        ResumeManager.getInstance().clearActive(key);
    }

    /**
     * 状态 5 的处理
     */
    private void handleDownloadFailed(c task, TaskInfo info,
                                      String key) {
        if (info.getDownloadedBytes() <= 0) {
            return;
        }

        // 上报事件
        EventReporter5.reportSimpleEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                true,
                info.getDownloadedBytes(),
                info.getMd5(),
                info.getTotalBytes(),
                1,
                false
        );
    }

    /**
     * 状态 6 的处理
     */
    private void handleInstallFailed(c task, TaskInfo info,
                                     String key) {
        if (info.getDownloadedBytes() <= 0) {
            return;
        }

        // 上报事件
        EventReporter5.reportSimpleEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                true,
                info.getDownloadedBytes(),
                info.getMd5(),
                info.getTotalBytes(),
                1,
                false
        );
    }

    /**
     * 状态 7 的处理
     */
    private void handleOpenFailed(c task, TaskInfo info,
                                  String key) {
        if (info.getDownloadedBytes() <= 0) {
            return;
        }

        // 上报事件
        EventReporter5.reportSimpleEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                true,
                info.getDownloadedBytes(),
                info.getMd5(),
                info.getTotalBytes(),
                1,
                false
        );
    }

    /**
     * Returns the DownloadGlobals tracker's answer, or false when no tracker is set.
     */
    @Override
    public boolean setEnabled(int downloadId, boolean downloadStatus) {
        if (DownloadGlobals.getAdDownloadTracker() != null) {
            return DownloadGlobals.getAdDownloadTracker()
                    .setEnabled(downloadStatus);
        }
        return false;
    }

    /**
     * Does nothing for null; otherwise it notifies progress, then takes an event id from the JSON
     * in fec(). With fec() empty, the id stays 0 and updateAndSend still runs with 0. Malformed
     * JSON throws, is printed, and skips updateAndSend.
     */
    @Override
    public void cancelNotification(c downloadInfo) {
        if (downloadInfo == null) {
            return;
        }

        DownloadTaskManager4.getInstance().notifyTaskProgress(downloadInfo);

        // 解析事件ID
        try {
            long eventId = 0;
            String eventData = downloadInfo.fec();
            if (!TextUtils.isEmpty(eventData)) {
                JSONObject json = new JSONObject(eventData);
                eventId = CryptoUtils3.optLong(json, StringDecoder.decode(""));
            }
            PendingEventStore2.getInstance().updateAndSend(eventId,
                    1012,
                    null,
                    downloadInfo.fan(),
                    downloadInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The c is looked up by the first argument, occurredStatus, and is handled only when its ffh()
     * is -3. A parsed id of 0 or below skips the status update, but the task is discarded either
     * way.
     */
    @Override
    public void notifyStatus(int occurredStatus, int downloadId, String downloadStatus, String downloadExtra, String downloadMime) {
        if (context == null) {
            return;
        }
        c taskInfo = DownloadManager2.getInstance(context)
                .getTaskInfo(occurredStatus);
        if (taskInfo == null || taskInfo.ffh() != -3) {
            return;
        }
        long eventId = EventReporter5.parseSizeFromTask(taskInfo);
        if (eventId > 0) {
            PendingEventStore2.getInstance().updateStatus(eventId,
                    1);
        }
        DownloadTaskCleaner.getInstance().discardDownloadTask(context, taskInfo);

    }

    @Override
    public boolean isEnabled() {
        return DownloadTaskCleaner.getInstance().isEnabled();
    }

    /**
     * Called right after showNotification hands off its AsyncTask, so the tracker entry for key is
     * removed whether or not a task matches.
     */
    private void clearTaskCache(Context context, String key) {
        DownloadEventTracker.getInstance().removeTask(key);
    }

    /**
     * Fetches the c again by id with the same ffh() guard as notifyProgress. It then reports the
     * parsed values with an ext object holding key and the feo() value under decoded names; any
     * failure, including a JSON put, is printed and swallowed.
     */
    private void reportTaskInfo(int downloadId, String key, String cookie) {
        if (context == null) {
            return;
        }

        try {
            // 查询任务
            c taskInfo = DownloadManager2.getInstance(context)
                    .getTaskInfo(downloadId);
            if (taskInfo == null
                    || taskInfo.ffh() == 0) {
                return;
            }

            // 解析下载信息
            TaskInfo downloadInfo = DownloadJsonHelper.parseDownloadInfo(taskInfo);

            // 准备上报数据
            JSONObject ext = new JSONObject();
            ext.put(StringDecoder.decode(""), key);
            ext.put(StringDecoder.decode(""), cookie);

            // 上报数据
            EventReporter5.reportEventWithJson(
                    DownloadGlobals.getAppChannel(),
                    StringDecoder.decode(""),
                    true,
                    downloadInfo.getDownloadedBytes(),
                    downloadInfo.getMd5(),
                    downloadInfo.getTotalBytes(),
                    ext,
                    2,
                    false
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
