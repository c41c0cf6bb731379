/*
 * Holds the context, collaborators, executors and numeric settings that a DownloadManager2 is
 * built from. Within this class only the context, given to the constructor, and the event
 * listener, given through a chained setter, can be assigned. Every other field keeps its default
 * of null, 0 or false. createBuilder hands this same config object to each new manager it creates.
 */
package to.jp.df.download;

import android.content.Context;

import java.util.concurrent.ExecutorService;

public class DownloadConfig {

    private final Context context;
    private NameComparator logger;
    private ConnectionFactory eventListener;
    private NotifyConfig notifyConfig;
    private SdkHandler notifier;
    private DownloadDao cacheConfig;
    private SizeToBlockMapper storageConfig;
    private ChunkResolver fileWriter;
    private DownloadMonitor networkConfig;
    private ExecutorService downloadExecutor;
    private ExecutorService segmentExecutor;
    private ExecutorService backgroundExecutor;
    private int retryCount;
    private int maxThreads;
    private boolean debugMode;

    public DownloadConfig(Context context) {
        this.context = context;
    }

    /**
     * Returns this, so the setter can be chained with createBuilder.
     */
    public DownloadConfig setEventListener(ConnectionFactory eventListener) { this.eventListener = eventListener; return this; }

    public Context getContext() { return context; }
    public DownloadDao getCacheConfig() { return cacheConfig; }
    public NameComparator getLogger() { return logger; }
    public ConnectionFactory getEventListener() { return eventListener; }
    public NotifyConfig getNotifyConfig() { return notifyConfig; }
    public SdkHandler getNotifier() { return notifier; }
    public ExecutorService getDownloadExecutor() { return downloadExecutor; }
    public ExecutorService getSegmentExecutor() { return segmentExecutor; }
    public ExecutorService getBackgroundExecutor() { return backgroundExecutor; }
    public int getRetryCount() { return retryCount; }
    public SizeToBlockMapper getStorageConfig() { return storageConfig; }
    public ChunkResolver getFileWriter() { return fileWriter; }
    public int getMaxThreads() { return maxThreads; }
    public boolean isDebugMode() { return debugMode; }
    public DownloadMonitor getNetworkConfig() { return networkConfig; }

    /**
     * Creates a fresh DownloadManager2 on each call, each one given this config.
     */
    public DownloadManager2 createBuilder() {
        return new DownloadManager2(this);
    }
}
