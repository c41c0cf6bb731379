/*
 * Process-wide singleton that holds shared download settings, registers app event receivers once,
 * and starts, stops, deletes and installs tasks through DownloadManager2. init must run with a
 * non-null context before any call that relies on DownloadRuntime's app context. It stores the
 * notifier and listeners, and on its first call with a context it sets the runtime context,
 * installs a DownloadRetryManager and registers the receivers. startDownload turns a TaskConfig
 * into headers, a file path, a directory and a JSON extra string, passes them to the
 * DownloadManager2 builder and starts the task, sometimes after a notification-permission prompt.
 * installApk, handleStatus and the query methods work on existing tasks by id or by lookup value.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.c;
import com.ss.android.socialbase.downloader.info.e;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadCenter {

    /**
     * Empty tag passed to every DebugLog call in this class.
     */
    private static final String TAG = "";

    /**
     * Static, so the runtime setup in init runs once per process even though the settings are
     * instance fields.
     */
    private static boolean initialized = false;
    /**
     * Set only after all three registerReceiver calls return without throwing.
     */
    private static boolean receiversRegistered = false;
    /**
     * Volatile so that the double-checked read in getInstance sees a fully constructed instance.
     */
    private static volatile DownloadCenter instance = null;
    private DownloadNotifier2 notifier;
    private DownloadNotifier3 listener;
    private UriProvider settings;
    private NotificationBuilderProvider reporter;
    private String appName;

    /**
     * The default is 12 hours: 12 × 60 × 60 × 1000 = 43,200,000 ms.
     */
    private long updateIntervalMillis = 12 * 60 * 60 * 1000;
    private long retryIntervalMillis = 12 * 60 * 60 * 1000;
    private int retryCount = 2;
    private int threadCount = 2;

    private boolean installed = false;
    private boolean autoInstall = false;

    private String fileDir;

    /**
     * Created lazily and shared by all three intent filters.
     */
    private AppEventReceiver receiver;

    /**
     * Receives events from the default error handler that startDownload builds when a TaskConfig
     * has none.
     */
    private DownloadCallback3 downloadListener;

    private DownloadCenter() {}

    public DownloadNotifier2 getNotifier() {
        return notifier;
    }

    public DownloadNotifier3 getListener() {
        return listener;
    }

    public void setAppName(String appName) {
        // A null or empty name is ignored, so any earlier name is kept; installApk reads this name
        // when it builds the file URI.
        if(TextUtils.isEmpty(appName)) {
            return;
        }
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public UriProvider getSettings() {
        return settings;
    }

    /**
     * 默认为false
     */
    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setUpdateIntervalMillis(long updateIntervalMillis) {
        // A zero or negative value is ignored, which keeps the 12-hour default or the last valid
        // value.
        if(updateIntervalMillis > 0) {
            this.updateIntervalMillis = updateIntervalMillis;
        }
    }

    public void setRetryIntervalMillis(long retryIntervalMillis) {
        // A zero or negative value is ignored, as in setUpdateIntervalMillis.
        if (retryIntervalMillis > 0) {
            this.retryIntervalMillis = retryIntervalMillis;
        }
    }

    public void setRetryCount(int retryCount) {
        // Negative counts are ignored; zero is accepted.
        if (retryCount >= 0) {
            this.retryCount = retryCount;
        }
    }

    public void setThreadCount(int threadCount) {
        // Negative counts are ignored; zero is accepted.
        if (threadCount >= 0) {
            this.threadCount = threadCount;
        }
    }

    public long getUpdateIntervalMillis() {
        return updateIntervalMillis;
    }

    public long getRetryIntervalMillis() {
        return retryIntervalMillis;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public String getFileDir() {
        return fileDir;
    }

    public static DownloadCenter getInstance() {
        // The unsynchronized check avoids taking the lock once the instance exists, and the second
        // check inside the lock stops two threads that both saw null from creating two instances.
        if(instance == null) {
            synchronized (DownloadCenter.class) {
                if(instance == null) {
                    instance = new DownloadCenter();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化下载共用配置
     * @param context application context
     */
    @Deprecated
    public void init(Context context, String fileDir, DownloadNotifier2 notifier, DownloadNotifier3 listener, DownloadCallback3 downloadListener) {
        // Each non-null argument replaces the stored value and null keeps the previous one, so
        // later calls can swap callbacks without resetting the others.
        if(notifier != null) {
            this.notifier = notifier;
        }
        if(listener != null) {
            this.listener = listener;
        }
        if(downloadListener != null) {
            this.downloadListener = downloadListener;
        }
        // A call with a null context still stores the callbacks but leaves the runtime unset, so a
        // later call that has a context still performs the setup.
        if(context != null && !initialized) {
            DownloadRuntime.setAppContext(context);
            DownloadRuntime.init(new DownloadRetryManager());
            registerReceivers();
            // Set once registerReceivers returns, whether or not its registration succeeded, so
            // later init calls skip this whole block.
            initialized = true;
        }
    }


    private void registerReceivers() {
        if(receiversRegistered) {
            return;
        }
        if(receiver == null) {
            receiver = new AppEventReceiver();
        }
        try {
            // One receiver serves three filters: the first matches by action alone, while the
            // other two also declare a data scheme, because Android matches intents that carry
            // data only against filters that declare the data's scheme.
            IntentFilter actionFilter = new IntentFilter();
            actionFilter.addAction(StringDecoder.decode(""));
            actionFilter.addAction(StringDecoder.decode(""));
            actionFilter.addAction(StringDecoder.decode(""));

            IntentFilter schemeFilter = new IntentFilter();
            schemeFilter.addAction(StringDecoder.decode(""));
            schemeFilter.addAction(StringDecoder.decode(""));
            schemeFilter.addDataScheme(StringDecoder.decode(""));

            IntentFilter singleSchemeFilter = new IntentFilter();
            singleSchemeFilter.addAction(StringDecoder.decode(""));
            singleSchemeFilter.addDataScheme(StringDecoder.decode(""));

            // Uses the app context that init set just before, so this must run after
            // DownloadRuntime.setAppContext.
            DownloadRuntime.getAppContext().registerReceiver(receiver, actionFilter);
            DownloadRuntime.getAppContext().registerReceiver(receiver, schemeFilter);
            DownloadRuntime.getAppContext().registerReceiver(receiver, singleSchemeFilter);
            receiversRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the system activity for the task's downloaded file was started; it
     * returns false for an unknown task, an empty directory or name, a file that
     * DownloadUtils2.isApkNotNewer reports as not newer, a null URI or a missing file.
     */
    public static boolean installApk(Context context, int taskId) {
        c downloadInfo = DownloadManager2.getInstance(context).getTaskInfo(taskId);
        if (downloadInfo == null) {
            return false;
        }
        String savePath = downloadInfo.ffs();
        String fileName = downloadInfo.ffo();
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        if (DownloadUtils2.isApkNotNewer(context, savePath, fileName)) {
            return false;
        }
        // The two values read above are joined as the parent directory and the child name.
        File file = new File(savePath, fileName);
        String appName = getInstance().getAppName();
        // The URI is built by DownloadUtils2 from the task's own resolver and the app name set
        // through setAppName.
        Uri downloadFileUri = DownloadUtils2.getFileUri(taskId,
                DownloadManager2.getInstance(context).getUriResolver(taskId),
                context, appName, file);
        if (downloadFileUri != null && file.exists()) {
            String mimeType = StringDecoder.decode("");
            Intent installIntent = new Intent(StringDecoder.decode(""));
            installIntent.setDataAndType(downloadFileUri, mimeType);
            // NEW_TASK is needed because the context may not be an Activity; NEW_DOCUMENT is added
            // unless a DefaultDownloadConfig notifier disallows background use.
            int intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK;

            DownloadNotifier2 notifier = DownloadCenter.getInstance().getNotifier();
            boolean backgroundAllowed = true;
            if (notifier != null && notifier instanceof DefaultDownloadConfig) {
                backgroundAllowed = ((DefaultDownloadConfig) notifier).isBackgroundAllowed();
            }
            // Any other notifier type, or no notifier, leaves backgroundAllowed true.
            if (backgroundAllowed) {
                intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
            }

            // From API 24 the intent also grants read access to the URI, so the receiving activity
            // can open the file.
            if (Build.VERSION.SDK_INT >= 24) {
                intentFlags |= Intent.FLAG_GRANT_READ_URI_PERMISSION;
            }
            installIntent.addFlags(intentFlags);

            context.startActivity(installIntent);
            return true;
        }
        return false;
    }

    /**
     * Maps a status code to an action on the task: -4 and -1 delete it, -3 installs it through
     * DownloadUtils2, -2 removes it, and 1–5, 7 and 8 stop it, while 0, 6 and any other code do
     * nothing. Each action's exception is printed and swallowed.
     */
    public void handleStatus(Context context, int downloadId, int status) {
        switch (status) {
            case -4:
            case -1:
                try {
                    DownloadManager2.getInstance(context).deleteTask(downloadId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -3:
                try {
                    DownloadUtils2.installApk(context, downloadId, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -2:
                try {
                    DownloadManager2.getInstance(context).removeTask(downloadId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                try {
                    DownloadManager2.getInstance(context).stopTask(downloadId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Returns the id from DownloadRuntime.getDownloadId, or 0 when the config or its context is
     * null, the task key is empty, the directory or path is empty, or anything throws. The id is
     * still returned when the builder yields null and nothing starts.
     */
    public int startDownload(TaskConfig taskConfig) {
        if(taskConfig == null || taskConfig.getAppContext() == null) {
            return 0;
        }
        c downloadInfo = null;
        try {
            // Copies the caller's headers and skips null entries and any entry with either of its
            // two strings empty; if no entry matches the first decoded constant, one is appended
            // with DeviceInfo5.INFO.
            List<e> headers = new ArrayList<>();
            boolean hasDefaultHeader = false;
            List<e> headerList = taskConfig.getSegments();
            if(headerList != null && headerList.size() > 0) {
                for (e header : headerList) {
                    if (header == null || TextUtils.isEmpty(header.fff()) || TextUtils.isEmpty(header.ffe())) {
                        continue;
                    }
                    if (header.fff().equals(StringDecoder.decode(""))) {
                        hasDefaultHeader = true;
                    }
                    headers.add(new e(header.fff(), header.ffe()));
                }
            }
            if (!hasDefaultHeader) {
                headers.add(new e(StringDecoder.decode(""), DeviceInfo5.INFO));
            }

            // The task key is required, and together with the directory it determines the task id
            // below.
            String fileName = taskConfig.getTaskKey();
            if(TextUtils.isEmpty(fileName)) {
                return 0;
            }

            // The path comes from getDescription and the value named mimeType from getFileName;
            // when no path is given, DownloadUtils2.getFileName derives one from the key, that
            // value and the user agent.
            String filePath = taskConfig.getDescription();
            String mimeType = taskConfig.getFileName();
            if(TextUtils.isEmpty(filePath)) {
                filePath = DownloadUtils2.getFileName(fileName, mimeType, taskConfig.getUserAgent());
            }
            // Keeps the last 255 characters, so a 300-character path loses its first 45 and keeps
            // its ending.
            if(filePath.length() > 255) {
                filePath = filePath.substring(filePath.length() - 255);
            }
            // When no value was given, mimeType falls back to the file path.
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = filePath;
            }

            String userAgent = taskConfig.getUserAgent();
            // When the path ends with the decoded suffix and DownloadUtils2.isSpecialValue rejects
            // the configured user agent, a fixed decoded agent replaces it.
            boolean hasSuffix = filePath.endsWith(StringDecoder.decode(""));
            if (hasSuffix && !DownloadUtils2.isSpecialValue(taskConfig.getUserAgent())) {
                userAgent = StringDecoder.decode("");
            }

            // The directory comes from getUrl, or from the app's default download directory when
            // that is empty.
            String downloadDir = taskConfig.getUrl();
            if(TextUtils.isEmpty(downloadDir)) {
                downloadDir = DownloadUtils2.getDownloadDir(taskConfig.getAppContext());
            }

            if(TextUtils.isEmpty(downloadDir) || TextUtils.isEmpty(filePath)) {
                return 0;
            }

            // The id is computed before the task exists so that it can be looked up just below and
            // returned to the caller.
            int downloadId = DownloadRuntime.getDownloadId(fileName, downloadDir);
            boolean autoRetry = taskConfig.isAutoRetry();
            // Without the config flag, the value passed to setOverwrite is true only when the file
            // already exists on disk and no task record exists for this id.
            if(!autoRetry) {
                autoRetry = DownloadUtils.isFileExists(downloadDir, filePath) && DownloadManager2.getInstance(taskConfig.getAppContext()).getTaskInfo(downloadId) == null;
            }

            // A caller-supplied strategy is used as is; otherwise a DownloadTaskHandler is made
            // only when isShowDialog or isHideNotification is true, wrapping the config's notifier
            // if there is one and otherwise built from the task details.
            DownloadListener currentListener = taskConfig.getFallbackStrategy();

            if(currentListener == null && (taskConfig.isShowDialog() || taskConfig.isHideNotification())) {
                if(taskConfig.getNotifier() != null) {
                    currentListener = new DownloadTaskHandler(taskConfig.getNotifier());
                } else {
                    currentListener = new DownloadTaskHandler(taskConfig.getAppContext(), downloadId, mimeType, downloadDir, filePath, taskConfig.getSavePath());
                }
            }

            LegacyDownloadNotifier errorHandler = taskConfig.getDialogHandler();
            if(errorHandler == null) {
                // The default handler forwards each notifyProgress call to downloadListener and
                // does nothing while it is null; it reads the field at event time, so a listener
                // set by a later init still takes effect.
                errorHandler = new LegacyDownloadNotifier() {
                    @Override
                    public void notifyProgress(c info, a error, int downloadId) {
                        if(downloadListener != null) {
                            downloadListener.onDownloadEvent(info, error, downloadId);
                        }
                    }
                };
            }

            // getSavePath is parsed as a JSON object, or an empty one when it is empty, and two
            // booleans are added; if parsing fails, the exception is swallowed and the original
            // string is passed on unchanged.
            String savePath = taskConfig.getSavePath();
            try {
                JSONObject object = TextUtils.isEmpty(savePath) ? new JSONObject() : new JSONObject(savePath);
                object.put(StringDecoder.decode(""), taskConfig.isEnableLog());
                object.put(StringDecoder.decode(""), taskConfig.isHideNotification());
                savePath = object.toString();
            } catch (Throwable ignore) {}

            // The same flag pair that chose DownloadTaskHandler also drives setCacheEnabled and
            // the permission check below.
            boolean isEnableNotify = taskConfig.isShowDialog() || taskConfig.isHideNotification();

            // Each setter receives exactly the TaskConfig value shown here, whatever its name, and
            // the retry count is fixed at 5.
            DownloadTaskManager2 manager = DownloadManager2.newBuilder(taskConfig.getAppContext())
                    .setFileName(fileName).setUrl(filePath).setFilePath(mimeType).setMimeType(downloadDir)
                    .setWifiOnly(taskConfig.isOverwrite()).setHeaders(headers).setErrorHandler(errorHandler)
                    .setRetryCount(5).setCacheEnabled(isEnableNotify).setReferer(savePath)
                    .setUserAgent(userAgent).setBufferSize(taskConfig.getTimeout())
                    .setTimeout(taskConfig.getMaxRetries()).addMainTask(taskConfig.getStrategy())
                    .addBackupTask(currentListener).setDownloadCallbackField(wrapCallback(taskConfig.getInstaller()))
                    .setOverwrite(autoRetry).setNotifyEnabled(taskConfig.isWifiOnly())
                    .setForeground(taskConfig.isForceRestart()).setHttpClient(taskConfig.getEventHandler())
                    .setSilent(taskConfig.isCancelable())
                    .setPackageName(taskConfig.getTitle())
                    .setTitle(taskConfig.getSubtitle())
                    .setMultiThread(taskConfig.isResumable())
                    .setBackgroundEnabled(taskConfig.isAllowCellular())
                    .setSupportPartial(taskConfig.isSilent())
                    .setAutoInstall(taskConfig.isKeepScreenOn())
                    .setNeedVerify(taskConfig.isVerbose())
                    .setExtraInfo(taskConfig.getDownloadPolicy())
                    .setStatusListener(taskConfig.getListener())
                    .setRangeProvider(taskConfig.getConfigProvider())
                    .setIgnoreStorage(taskConfig.isProgressEnabled())
                    .setChunkStrategy(taskConfig.getNetwork())
                    .setNetworkConfig(taskConfig.getSessionHolder());

            if(manager != null) {
                downloadInfo = manager.getInfo();
                // When notifications are wanted, debug mode is on, a live activity exists and
                // notifications are disabled, the start is deferred to the permission prompt; both
                // outcomes start the task, so the prompt only delays it.
                if(isEnableNotify && taskConfig.isDebugMode()
                        && taskConfig.getActivity() != null
                        && !taskConfig.getActivity().isFinishing()
                        && !NotificationPermissionHelper.isNotificationEnabled()) {
                    // Copied into a local that is never reassigned, because mimeType is reassigned
                    // above and so cannot be captured by the anonymous class.
                    String name = mimeType;
                    NotificationPermissionHelper.requestPermission(taskConfig.getActivity(), new ActionCallback() {
                        @Override
                        public void onConfirm() {
                            DebugLog.debug(TAG, StringDecoder.decode("") + name);
                            manager.start();
                        }

                        @Override
                        public void onCancel() {
                            DebugLog.debug(TAG, StringDecoder.decode("") + name);
                            manager.start();
                        }
                    });
                } else {
                    DebugLog.debug(TAG, StringDecoder.decode("") + mimeType);
                    manager.start();
                }
            }

            return downloadId;
        } catch (Throwable e) {
            // Any failure is reported with code 1003 against the task record if one was obtained
            // and null otherwise, then logged, and 0 is returned.
            DownloadStatsReporter.report(taskConfig.getListener(), downloadInfo,
                    new a(1003,
                            DownloadUtils.buildErrorMessage(e, StringDecoder.decode(""))), 0);
            DebugLog.debug(TAG, String.format(StringDecoder.decode(""), e.getMessage()));
        }

        return 0;
    }

    /**
     * Returns null when there is no listener, so the builder gets no callback. Otherwise events 1,
     * 3, 5, 6 and 7 go to onProgress, 8 to onEvent, 9 to onPackageAction with the runtime app
     * context and 10 to onTaskChanged, and all other codes are dropped.
     */
    private DownloadCallback2 wrapCallback(DownloadEventListener listener) {
        if(listener == null) {
            return null;
        }
        return new DownloadCallback2() {
            @Override
            public void onEvent(int event, c info, String tempPath, String targetPath) {
                switch (event) {
                    case 1:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                        listener.onProgress(event, tempPath, info.ffh(), info.fan());
                        break;
                    case 8:
                        listener.onEvent(event, info.feo(), tempPath, targetPath);
                        break;
                    case 9:
                        listener.onPackageAction(DownloadRuntime.getAppContext(), tempPath);
                        break;
                    case 10:
                        listener.onTaskChanged(info);
                        break;
                }
            }

            @Override
            public boolean onConfirm(boolean needForceDelete) {
                return listener.onConfirm(needForceDelete);
            }

            @Override
            public String getDescription() {
                return listener.getDefaultName();
            }
        };
    }

    /**
     * Searches only the default download directory, so a task started with a custom directory from
     * getUrl is not found. Returns null for empty input, a null context, no directory or any
     * throwable.
     */
    public c getTaskInfo(Context context, String mimeType) {
        if (TextUtils.isEmpty(mimeType) || context == null) {
            return null;
        }
        try {
            String downloadDir = DownloadUtils2.getDownloadDir(context);
            if(TextUtils.isEmpty(downloadDir)) {
                return null;
            }
            return DownloadManager2.getInstance(context).findTaskInfo(mimeType, downloadDir);
        } catch (Throwable exception) {
            DebugLog.debug(TAG, String.format(StringDecoder.decode(""), exception.getMessage()));
        }
        return null;
    }

    public List<c> getDownloadingTasks(Context context) {
        // Filters the tasks by a fixed decoded constant through getTasksByTag.
        return DownloadManager2.getInstance(context).getTasksByTag(StringDecoder.decode(""));
    }

    public List<c> getFinishedTasks(Context context) {
        // Filters the tasks by a fixed decoded constant through getTasksByName.
        return DownloadManager2.getInstance(context).getTasksByName(StringDecoder.decode(""));
    }

    public NotificationBuilderProvider getReporter() {
        return reporter;
    }

}
