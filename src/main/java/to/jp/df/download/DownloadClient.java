package to.jp.df.download;

import android.content.Context;

/**
 * Client entry for managing downloads.
 */
public class DownloadClient {
    private static volatile DownloadClient instance;
    private ConfigBuilder adapter;
    private long createdTime;
    private ResultCallback3 appConfig;
    private DownloadActions taskManager;

    private DownloadClient(Context context) {
        this.taskManager = DownloadTaskManager4.getInstance();
        this.adapter = new DownloadConfigBuilder();
        this.createdTime = System.currentTimeMillis();
        initSdk(context);
    }

    public static DownloadClient getInstance(Context ctx) {
        if (instance == null) {
            synchronized (DownloadClient.class) {
                if (instance == null) {
                    instance = new DownloadClient(ctx);
                }
            }
        }
        return instance;
    }

    private void initSdk(Context ctx) {
        DownloadGlobals.setContext(ctx);

        DownloadManager2.getInstance(DownloadGlobals.getContext());
        // 初始化下载提供者
        DownloadCenter
                .getInstance()
                .init(DownloadGlobals.getContext(),
                        StringDecoder.decode(""),
                        new DialogFactory(),
                        new DownloadManager3(ctx),
                        new DownloadStatusListener());
    }

    public ConfigBuilder getAdapter() {
        return adapter;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void touchCreatedTime() {
        createdTime = System.currentTimeMillis();
    }

    public ResultCallback3 getAppConfig() {
        if (appConfig == null) {
            appConfig = PendingEventStore2.getInstance();
        }
        return appConfig;
    }

    private DownloadActions getTaskManager() {
        return taskManager;
    }

    public void startDownload(Context context, int taskId, DownloadOptions options, DownloadRequest req) {
        getTaskManager().startTask(context, taskId, options, req);
    }

    public void updateDownload(String taskId, long progress, int def, AdEvent2 info, ConfigProvider2 options) {
        getTaskManager().setTaskDetails(taskId, progress, def, info, options);
    }

    public void updateProgress(String taskId, long progress, int def) {
        getTaskManager().setTaskProgress(taskId, progress, def);
    }

    public void pauseDownload(String taskId, int def) {
        getTaskManager().setTaskState(taskId, def);
    }

    public void setNotifyEnabled(String taskId, boolean enabled) {
        getTaskManager().setTaskFlag(taskId, enabled);
    }

    public void addListener(DownloadListener2 l) {
        getTaskManager().handleTaskEvent(l);
    }

    public String getDownloadDir() {
        return DownloadGlobals.getLogTag();
    }

    public void clearDownloadCache() {
        DownloadExecutor.getInstance().clearCaches();
    }
}
