/*
 * Tracks the state of one download task and routes it to a DownloadController2 scheduler and to
 * the registered callbacks. Callers register options per request code and set the context, task,
 * config and ad event. start() then runs a background QueryTask on the task's URL and package
 * name. The query result, and later messages posted to a main-looper MessageHandler, update the
 * shared downloadInfo. updateProgress branches on a scene flag to launch the app, schedule a
 * delayed timeout message, resume, or continue after an install check. Removing the last callback
 * through checkFlag stops the controller, cancels the query, drops pending messages and resets
 * state.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.impls.DownloadHandleService;
import com.ss.android.socialbase.downloader.info.c;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 下载状态管理器（下载状态轮询、管理、通知）
 * Controller manager of download status in tracking procedure
 */
public class DownloadController3 implements DownloadTaskController, MessageHandler.MessageCallback {

    private static final String TAG = "";

    /**
     * Bound to the main looper with this class as callback, so onMessage, the delayed timeout
     * messages from tryStartTask and the info posted by sendDownloadInfo are all handled on the UI
     * thread.
     */
    private final MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);

    private DownloadSnapshot statusHolder;
    /**
     * Callbacks keyed by request code. A non-empty map keeps the controller active: onMessage
     * ignores everything while it is empty, and checkFlag tears down once it empties.
     */
    private Map<Integer, DownloadOptions> callbacks = new ConcurrentHashMap<>();
    /**
     * Wraps the same handler; it is the listener passed to DownloadManager2.startTaskWithListener
     * and to the scheduler's startDownloadTask.
     */
    private DownloadListener listener = new DownloadController2.MainHandlerListener(handler);

    /**
     * Holds every task accepted by setCurrentTask, keyed by getTaskId(), so updateProgress can
     * switch back to an earlier task by id. reset() clears it.
     */
    private Map<Long, DownloadRequest> taskMap = new ConcurrentHashMap<>();
    /**
     * Latest info from the query result or from a message with what 3. It is null before either
     * arrives and after reset, and most paths below check for that.
     */
    private c downloadInfo;

    /**
     * Stays -1 until updateProgress finds its task id in taskMap; it is only written there and
     * logged.
     */
    private long currentTaskId = -1;
    private DownloadRequest currentTask = null;
    private AdEvent2 taskOptions = null;
    private ConfigProvider2 taskConfig = null;

    /**
     * Held weakly; getContext falls back to DownloadGlobals.getContext() when it was never set or
     * has been cleared.
     */
    private WeakReference<Context> contextRef;

    private QueryTask queryTask;

    private DownloadController2 downloadScheduler;
    /**
     * Set by start() and cleared when the last callback is removed; onMessage acts only while it
     * is true.
     */
    private boolean running;
    /**
     * True when the ad event's getType() is 0. It is passed to tryLaunchApp and
     * resolveInstallFlag.
     */
    private boolean initialFlag;
    /**
     * Wall-clock milliseconds at the moment the last callback was removed. getDuration returns it,
     * and it is 0 until then.
     */
    private long stopTime;

    public DownloadController3() {
    }

    @Override
    public DownloadTaskController setOption(int requestCode, DownloadOptions option) {
        // The interface setters forward to the chained setters below, which return this.
        return putCallback(requestCode, option);
    }

    @Override
    public DownloadTaskController setContext(Context ctx) {
        return setContext2(ctx);
    }

    @Override
    public DownloadTaskController setTask(DownloadRequest task) {
        return setCurrentTask(task);
    }

    @Override
    public DownloadTaskController setSettings(ConfigProvider2 configProvider) {
        return setTaskConfig(configProvider);
    }

    @Override
    public DownloadTaskController setInfo(AdEvent2 options) {
        return setTaskOptions(options);
    }

    public DownloadController3 setContext2(Context ctx) {
        // A null context is ignored and keeps any earlier reference.
        if (ctx != null) {
            contextRef = new WeakReference<>(ctx);
        }
        return this;
    }

    public DownloadController3 putCallback(int requestCode, DownloadOptions option) {
        // A null option is not stored. Registering an existing request code again replaces the
        // earlier option.
        if (option != null) {
            callbacks.put(requestCode, option);
        }
        return this;
    }

    public DownloadController3 setCurrentTask(DownloadRequest currentTask) {
        // A null task changes nothing. Otherwise the task is indexed by id, becomes current and is
        // pushed to the scheduler, so the scheduler always sees the current task.
        if (currentTask != null) {
            taskMap.put(currentTask.getTaskId(), currentTask);
            this.currentTask = currentTask;
            // Install tasks get setEndTime(3) through a cast to MessageInfo. The cast expects
            // every task that isInstallTask accepts to be a MessageInfo.
            if (EventReporter5.isInstallTask(currentTask)) {
                ((MessageInfo)currentTask).setEndTime(3);
            }
            // Creates the scheduler lazily, so any of these setters can be the first call.
            DownloadController2 controller = getDownloadScheduler();
            controller.setDownloadInfo(this.currentTask);
        }
        return this;
    }

    public DownloadController3 setTaskConfig(ConfigProvider2 taskConfig) {
        this.taskConfig = taskConfig;
        DownloadController2 controller = getDownloadScheduler();
        // Passes getTaskConfig(), so a null config reaches the scheduler as a fresh UploadConfig2
        // rather than null.
        controller.setTrackConfig(getTaskConfig());
        return this;
    }

    public DownloadController3 setTaskOptions(AdEvent2 taskOptions) {
        this.taskOptions = taskOptions;
        // Read through getTaskOptions, so null options yield the default built by SdkConfig3's
        // builder. initialFlag then follows that default's type.
        initialFlag = this.getTaskOptions().getType() == 0;
        DownloadController2 controller = getDownloadScheduler();
        controller.setAdModel(getTaskOptions());
        return this;
    }

    @Override
    public void start() {
        // Set before the query starts, so messages posted once its result arrives pass onMessage's
        // running check. startQuery reads currentTask, so setTask must have supplied a non-null
        // task first.
        this.running = true;
        startQuery();
    }

    @Override
    public boolean checkFlag(int requestCode) {
        // Request code 0 removes all callbacks; any other code removes only itself. An unknown
        // code removes nothing but still triggers teardown if the map is already empty.
        if (requestCode == 0) {
            callbacks.clear();
        } else {
            callbacks.remove(requestCode);
        }
        // Teardown happens only when the map is empty. For example, with callbacks {1, 2},
        // checkFlag(1) returns false and checkFlag(2) returns true.
        if (callbacks.isEmpty()) {
            this.running = false;
            stopTime = System.currentTimeMillis();
            // Runs while downloadInfo is still set, because reset() below nulls it.
            if (!(downloadInfo == null)) {
                DownloadManager2 manager = DownloadManager2.getInstance(DownloadGlobals.getContext());
                manager.startTask(downloadInfo.ffc());
            }
            // Cancels an unfinished query, so its onQueryResult returns early on isCancelled().
            if (!(queryTask == null) && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
                queryTask.cancel(true);
            }
            DownloadController2 controller = this.downloadScheduler;
            controller.onDownloadReset(downloadInfo);
            DownloadLogger.logVerbose(TAG, StringDecoder.decode("") + (downloadInfo == null ? "" : downloadInfo.ffn()), null);

            // Drops pending delayed timeout messages (what 4 or 5) and queued info messages, so
            // none fire into the cleared state.
            handler.removeCallbacksAndMessages(null);
            // Runs after onDownloadReset and the log line, both of which still read downloadInfo.
            reset();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Does nothing until some downloadInfo exists.
        if (downloadInfo == null) return;
        // When enabled, it cancels the DownloadCenter listener's notification and removes the task
        // from DownloadNotifier, then calls resumeTask and retryTask in that order. When disabled,
        // it asks DownloadHandleService to act on the same ffc() value.
        if (enabled) {
            DownloadNotifier3 notifier = DownloadCenter.getInstance().getListener();
            if (!(notifier == null)) {
                notifier.cancelNotification(downloadInfo);
            }
            DownloadNotifier handler = DownloadNotifier.getInstance();
            handler.removeTaskAndNotify(downloadInfo.ffc());

            DownloadManager2 manager = DownloadManager2.getInstance(DownloadRuntime.getAppContext());
            manager.resumeTask(downloadInfo.ffc());

            DownloadManager2 manager2 = DownloadManager2.getInstance(DownloadGlobals.getContext());
            manager2.retryTask(downloadInfo.ffc());
        } else {
            Intent intent = new Intent(DownloadGlobals.getContext(), DownloadHandleService.class);
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), downloadInfo.ffc());
            DownloadGlobals.getContext().startService(intent);
        }
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    public boolean hasDownloadInfo() {
        return this.downloadInfo != null;
    }

    @Override
    public long getDuration() {
        // Returns the stop timestamp recorded by checkFlag, not an elapsed time; it is 0 if the
        // controller never stopped.
        return stopTime;
    }

    @Override
    public void updateProgress(long taskId, int sceneFlag) {
        DownloadLogger.logVerbose(TAG, StringDecoder.decode("") + taskId + StringDecoder.decode("") + sceneFlag, null);
        DownloadController2 controller = this.downloadScheduler;
        // If the scheduler launches the app for this scene, processing ends here and taskMap is
        // not consulted.
        if (controller.tryLaunchApp(getContext(), sceneFlag, initialFlag)) return;
        // An unknown taskId keeps the current task. Only a known id switches currentTask and
        // re-syncs the scheduler.
        DownloadRequest request = taskMap.get(taskId);
        if (!(request == null)) {
            currentTask = request;
            currentTaskId = taskId;
            DownloadController2 downloadScheduler = getDownloadScheduler();
            downloadScheduler.setDownloadInfo(currentTask);
        }

        boolean triggered = tryStartTask(sceneFlag);
        DownloadLogger.logVerbose(TAG, StringDecoder.decode("") + initialFlag + StringDecoder.decode("") + currentTaskId + StringDecoder.decode("") + triggered, null);

        // Scene 1 resumes the download and scene 2 runs the install check, but only when
        // tryStartTask did not post a delayed timeout. Other flags stop here.
        switch (sceneFlag) {
            case 1:
                if (triggered) return;
                DownloadLogger.logVerbose(TAG, StringDecoder.decode("") + taskId + StringDecoder.decode(""), null);
                resumeDownload(true);
                break;
            case 2:
                if (triggered) return;
                DownloadLogger.logVerbose(TAG, StringDecoder.decode("") + taskId + StringDecoder.decode(""), null);
                continueAfterCheck(true);
                break;
            default:
                break;
        }
    }

    private boolean canAutoStart() {
        // Auto-start needs settings to be present and the optInt setting (default 0) to be 0. It
        // also needs a valid task and a downloadInfo that is not downloading.
        JSONObject config = DownloadGlobals.getSettings();
        if (config != null && DownloadGlobals.getSettings().optInt(StringDecoder.decode(""), 0) == 0) {
            return DownloadTaskManager3.isValidTask(currentTask) && DownloadTaskManager3.isNotDownloading(downloadInfo);
        } else {
            return false;
        }
    }

    private boolean tryStartTask(int sceneFlag) {
        Long eventType = 0L;
        if (!canAutoStart()) return false;

        int eventCode = -1;
        String token = currentTask.getExtra().getKey();
        // Scene 1 maps to event type 1 and message code 5; scene 2 maps to type 2 and code 4.
        // These codes match onMessage: a timed-out code 5 resumes the download, and a timed-out
        // code 4 runs continueAfterCheck.
        switch (sceneFlag) {
            case 1:
                eventType = 1L;
                downloadScheduler.reportDuration(eventType);
                eventCode = 5;
                break;
            case 2:
                eventType = 2L;
                eventCode = 4;
                downloadScheduler.reportDuration(eventType);
                break;
            default:
                break;
        }

        // Checks whether the package named by the task extra's key is installed.
        boolean valid = CryptoUtils3.isPackageInstalled(DownloadGlobals.getContext(), token);

        // If installed, it posts the timeout message carrying the task id, using
        // DownloadTaskManager3's timeout, and also schedules it there. If not, it reports a failed
        // result; the log extra is empty when options are null.
        if (valid) {
            Message message = Message.obtain();
            message.what = eventCode;
            message.obj = currentTask.getTaskId();
            handler.sendMessageDelayed(message, DownloadTaskManager3.getInstance().getTimeout());
            DownloadTaskManager3.getInstance().scheduleMessage(eventCode, currentTask, taskOptions);
        } else {
            DownloadTaskManager3 manager = DownloadTaskManager3.getInstance();
            DownloadRequest task = currentTask;
            String logExtra = taskOptions == null ? "" : taskOptions.getLogExtra();
            manager.reportResult(false, task, logExtra, eventType);
        }
        // True means updateProgress returns and the delayed message takes over the flow.
        return valid;
    }

    private void continueAfterCheck(boolean eventFlag) {
        // A result of 1 sends the event through the event sender; any other value goes through
        // finishAndReset.
        int permissionCode = downloadScheduler.resolveInstallFlag(initialFlag);
        switch (permissionCode) {
            case 1:
                // eventFlag is true on the direct updateProgress path and false on the timeout
                // path, so durations are reported only once per flow.
                if (eventFlag) {
                    downloadScheduler.reportDuration(1);
                }
                DownloadGlobals.getEventSender().sendEvent(getContext(), currentTask, getTaskConfig(), getTaskOptions());
                break;
            default:
                finishAndReset(eventFlag);
                break;
        }
    }

    private void resumeDownload(boolean eventFlag) {
        if (eventFlag) {
            downloadScheduler.reportDuration(1);
        }
        notifyWithRetry(eventFlag);
    }

    /**
     * Handles the query result first, then records the download start with the scheduler.
     */
    private void finishAndReset(boolean eventFlag) {
        handleQueryResult(eventFlag);
        downloadScheduler.recordDownloadStart();
    }

    /**
     * Used by the permission callback in handleQueryResult to reach notifyCallbacks.
     */
    private void retryNotify() {
        notifyCallbacks();
    }

    @Override
    public void onMessage(Message msg) {
        // Drops null messages, and drops every message while stopped or while no callbacks remain.
        if (!(msg == null) && running && !callbacks.isEmpty()) {
            switch (msg.what) {
                case 3:
                    // Code 3 carries info from sendDownloadInfo. It is stored before being
                    // forwarded with the snapshot and callbacks.
                    downloadInfo = (c) msg.obj;
                    downloadScheduler.handleDownloadMessage(DownloadGlobals.getContext(), msg, getStatusHolder(), callbacks);
                    break;
                case 4:
                    DownloadLogger.logVerbose(TAG, StringDecoder.decode(""), null);
                    // An enabled event logger suppresses the timeout. Otherwise a failure of type
                    // 2 is reported and the flow continues as on the direct path, without a
                    // duration report.
                    if (!(DownloadGlobals.getEventLogger() == null) && DownloadGlobals.getEventLogger().isEnabled()) break;
                    DownloadLogger.logVerbose(TAG, StringDecoder.decode(""), null);
                    DownloadTaskManager3 manager2 = DownloadTaskManager3.getInstance();
                    DownloadRequest task2 = currentTask;
                    String logExtra2 = taskOptions == null ? "" : taskOptions.getLogExtra();
                    manager2.reportResult(false, task2, logExtra2, 2L);
                    continueAfterCheck(false);
                    break;
                case 5:
                    DownloadLogger.logVerbose(TAG, StringDecoder.decode(""), null);
                    // Same as code 4, but reports type 1 and resumes the download instead.
                    if (!(DownloadGlobals.getEventLogger() == null) && DownloadGlobals.getEventLogger().isEnabled()) break;
                    DownloadLogger.logVerbose(TAG, StringDecoder.decode(""), null);
                    DownloadTaskManager3 manager = DownloadTaskManager3.getInstance();
                    DownloadRequest task = currentTask;
                    String logExtra = taskOptions == null ? "" : taskOptions.getLogExtra();
                    manager.reportResult(false, task, logExtra, 1L);
                    resumeDownload(false);
                    break;
                default:
                    break;
            }
        }
    }

    private DownloadController2 getDownloadScheduler() {
        if (downloadScheduler == null) {
            downloadScheduler = new DownloadController2();
        }
        return downloadScheduler;
    }

    private Context getContext() {
        // Prefers the live weakly held context and falls back to the global one.
        return contextRef != null && contextRef.get() != null ? contextRef.get() : DownloadGlobals.getContext();
    }

    @NonNull
    private AdEvent2 getTaskOptions() {
        // Never returns null; when unset, each call builds a new default instance.
        return taskOptions == null ? new SdkConfig3.SdkConfigBuilder().build() : taskOptions;
    }

    @NonNull
    private ConfigProvider2 getTaskConfig() {
        return taskConfig == null ? new UploadConfig2() : taskConfig;
    }


    private void notifyWithRetry(boolean eventFlag) {
        DownloadLogger.logVerbose(TAG, StringDecoder.decode(""), null);
        // If shouldOpenOnFinish accepts the current info, the query result is handled; otherwise
        // the event sender is called directly.
        if (downloadScheduler.shouldOpenOnFinish(downloadInfo)) {
            DownloadLogger.logVerbose(TAG, StringDecoder.decode(""), null);
            handleQueryResult(eventFlag);
        } else {
            DownloadLogger.logVerbose(TAG, StringDecoder.decode(""), null);
            DownloadGlobals.getEventSender().sendEvent(getContext(), currentTask, getTaskConfig(), getTaskOptions());
        }
    }

    private void handleQueryResult(boolean eventFlag) {
        DownloadLogger.logVerbose(TAG, StringDecoder.decode(""), null);
        // Acts on an existing download when info is present and either ffh() is -3 or
        // DownloadManager2 reports ffc() as running. Otherwise it goes through the scheduler's
        // permission check before notifying.
        if (!(downloadInfo == null) && (downloadInfo.ffh() == -3 || DownloadManager2.getInstance(DownloadGlobals.getContext()).isTaskRunning(downloadInfo.ffc()))) {
            DownloadLogger.logVerbose(TAG, StringDecoder.decode("") + downloadInfo.ffh(), null);
            DownloadController2 controller = downloadScheduler;
            controller.handleDownloadStatus(downloadInfo);
            DownloadCenter.getInstance().handleStatus(DownloadGlobals.getContext(), downloadInfo.ffc(), downloadInfo.ffh());

            // The listener is attached only for a non-zero ffc() value.
            if (!(0 == downloadInfo.ffc()) && !(listener == null)) {
                DownloadManager2 manager = DownloadManager2.getInstance(getContext());
                manager.startTaskWithListener(downloadInfo.ffc(), listener);
            }
            if (downloadInfo.ffh() == -3) {
                downloadScheduler.recordInstallEvent();
            }
        } else {
            if (eventFlag) {
                downloadScheduler.reportDuration(2);
            }

            DownloadLogger.logVerbose(TAG, StringDecoder.decode(""), null);
            // Only onGranted continues, to notifyCallbacks; onDenied just logs, so the callbacks
            // are never notified of a start.
            downloadScheduler.checkAndDownload(new PermissionCallback() {
                @Override
                public void onGranted() {
                    DownloadLogger.logVerbose(TAG, StringDecoder.decode(""), null);
                    retryNotify();
                }

                @Override
                public void onDenied(String result) {
                    DownloadLogger.logVerbose(TAG, StringDecoder.decode(""), null);
                }
            });
        }
    }

    /**
     * 通知监听器
     * Notifies the callbacks and starts the download task
     */
    private void notifyCallbacks() {
        // 外层回调
        for (DownloadOptions option : callbacks.values()) {
            // Every callback gets onDownloadStart before the scheduler starts the download.
            option.onDownloadStart(currentTask, getTaskConfig());
        }

        DownloadTaskManager4.getInstance().notifyTaskStart(currentTask, getTaskConfig(), getTaskOptions());

        // A returned id of 0 is treated as a failed start.
        int downloadTaskId = downloadScheduler.startDownloadTask(DownloadGlobals.getContext(), listener);
        DownloadLogger.logVerbose(TAG, StringDecoder.decode("") + downloadTaskId, null);

        if (downloadTaskId != 0) {
            // With no info yet, a completed task reports completion; any other task ensures a
            // callback. Both use the report-enabled option.
            if (downloadInfo == null) {
                if (EventReporter5.isCompletedTask(currentTask)) {
                    downloadScheduler.reportCompletion(null, getTaskOptions().isReportEnabled());
                } else {
                    downloadScheduler.ensureCallback(getTaskOptions().isReportEnabled());
                }
            }
            downloadScheduler.handleDownloadStatus(downloadInfo);
            // With upload enabled, an EventRecord4 holding the returned id is saved to
            // PendingEventStore2.
            if (getTaskOptions().isUploadEnabled()) {
                EventRecord4 item = new EventRecord4(currentTask, getTaskOptions().isReportEnabled(), downloadTaskId);
                PendingEventStore2 recorder = PendingEventStore2.getInstance();
                recorder.save(item);
            }
        } else {
            // 启动失败时以状态 -1 发出一个占位下载信息
            c info = new c.fff(currentTask.getUrl()).fff();
            // This info is built from the task URL with fff(-1) and posted as message 3. onMessage
            // adopts it only while running and with callbacks registered.
            info.fff(-1);
            sendDownloadInfo(info);
            downloadScheduler.reportSuccessEvent();
        }
        // Whether to auto-open depends on whether downloadInfo is set at this point, which can
        // differ between the two branches above.
        if (downloadScheduler.isAutoOpenEnabled(hasDownloadInfo())) {
            DownloadGlobals.getEventSender().sendEvent(getContext(), currentTask, getTaskConfig(), getTaskOptions());
            DownloadLogger.logVerbose(TAG, StringDecoder.decode("") + downloadTaskId, null);
        }
    }

    /**
     * 通知取消
     * Notifies the callbacks of the abort and sets the download status to -4
     */
    public void abortCallbacks() {
        // Does nothing when no callbacks are registered, so downloadInfo is left unchanged in that
        // case.
        if (callbacks == null || callbacks.size() == 0) return;

        for (DownloadOptions option : callbacks.values()) {
            option.onIdle();
        }

        if (downloadInfo != null) {
            downloadInfo.fff(-4);
        }
    }

    private void sendDownloadInfo(c info) {
        Message message = Message.obtain();
        // Posted rather than handled directly, so the info passes through onMessage's running and
        // callbacks checks on the main thread.
        message.what = 3;
        message.obj = info;
        handler.sendMessage(message);
    }

    private void startQuery() {
        // Cancels any earlier unfinished query, so only the newest one applies its result.
        if (!(queryTask == null) && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.cancel(true);
        }
        queryTask = new QueryTask();
        // Passes the URL and the package name; queryInfo reads only the first.
        AsyncTaskCompat.executeAsync(queryTask, currentTask.getUrl(), currentTask.getPackageName());
    }

    private DownloadSnapshot getStatusHolder() {
        // Created lazily; reset() nulls it so the next session starts from a fresh snapshot.
        if (statusHolder == null) {
            statusHolder = new DownloadSnapshot();
        }
        return statusHolder;
    }

    /**
     * Clears only query-derived state. Callbacks, context, current task, options and config
     * survive.
     */
    private void reset() {
        statusHolder = null;
        downloadInfo = null;
        taskMap.clear();
    }

    /**
     * doInBackground runs the lookup on a worker thread; onPostExecute applies the result on the
     * main thread.
     */
    class QueryTask extends AsyncTask<String, Void, c> {

        @Override
        protected c doInBackground(String... params) {
            return queryInfo(params);
        }

        @Override
        protected void onPostExecute(c info) {
            onQueryResult(info);
        }

        protected c queryInfo(String... params) {
            if (params == null) return null;
            if (params.length < 1 || !TextUtils.isEmpty(params[0])) {
                String url = params[0];
                // Without a task name, the lookup is by URL through DownloadCenter; with a name,
                // it is by URL and name through DownloadManager2.
                if (currentTask == null || TextUtils.isEmpty(currentTask.getName())) {
                    DownloadCenter center = DownloadCenter.getInstance();
                    return center.getTaskInfo(DownloadGlobals.getContext(), url);
                } else {
                    DownloadManager2 manager = DownloadManager2.getInstance(DownloadGlobals.getContext());
                    return manager.findTaskInfo(url, currentTask.getName());
                }
            }
            return null;
        }

        protected void onQueryResult(c result) {
            super.onPostExecute(result);
            // Results that arrive after cancellation, or with no current task, are ignored.
            if (isCancelled() || currentTask == null) return;

            try {
                boolean verification = CryptoUtils3.isInstallable(currentTask);
                // A usable result needs a non-zero ffc(), plus either installability or a false
                // return from addTask.
                if (!(result == null) && !(0 == result.ffc()) && (verification || !DownloadManager2.getInstance(DownloadGlobals.getContext()).addTask(result))) {
                    DownloadManager2.getInstance(DownloadGlobals.getContext()).startTask(result.ffc());

                    // If the previous info's ffh() was -4 or -1, it is cleared instead of replaced
                    // and no listener is attached. Otherwise the result becomes downloadInfo and
                    // gets the listener.
                    if (!(downloadInfo == null)
                            && (downloadInfo.ffh() == -4 || downloadInfo.ffh() == -1)) {
                        downloadInfo = null;
                    } else {
                        downloadInfo = result;
                        DownloadManager2.getInstance(DownloadGlobals.getContext()).startTaskWithListener(downloadInfo.ffc(), listener);
                    }
                    DownloadController2 controller = downloadScheduler;
                    controller.dispatchProgress(DownloadGlobals.getContext(), result, getStatusHolder(), callbacks);
                } else {
                    // With no usable result, any existing downloadInfo's task is restarted first.
                    if (!(downloadInfo == null)) {
                        DownloadManager2.getInstance(DownloadGlobals.getContext()).startTask(downloadInfo.ffc());
                    }

                    // If installable, it makes sure an info exists (built from the URL with
                    // fff(-3)) and dispatches it. If not, every callback goes idle and the info is
                    // cleared.
                    if (verification) {
                        if (downloadInfo == null) {
                            downloadInfo = new c.fff(currentTask.getUrl()).fff();
                            downloadInfo.fff(-3);
                        }
                        DownloadController2 controller = downloadScheduler;
                        controller.dispatchProgress(DownloadGlobals.getContext(), downloadInfo, getStatusHolder(), callbacks);
                    } else {
                        if (!callbacks.isEmpty()) {
                            for (DownloadOptions option : callbacks.values()) {
                                option.onIdle();
                            }
                        }

                        downloadInfo = null;
                    }
                }
                // The snapshot event is sent after any branch.
                DownloadController2 controller = downloadScheduler;
                controller.sendDownloadEvent(getStatusHolder());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
