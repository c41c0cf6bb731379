package to.jp.df.download;

import android.app.AlarmManager;
import android.content.Context;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.info.DownloadInfo;
import com.ss.android.socialbase.downloader.info.e;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The downloader's parts, set up once per process: context, task store, engine, service handlers, executors,
 * HTTP connections, and the rules for task ids, segment counts and retry delays. A DownloadConfig may replace parts.
 */
public final class DownloadRuntime {
    private static volatile Context appContext;
    private static volatile DownloadDao configHandler;
    private static volatile DbHandler dbHandler;
    private static volatile DefaultDownloadServiceHandler serviceApi;
    private static volatile DownloadServiceConnector alternateServiceApi;
    private static volatile NameComparator sqlHandler;
    private static volatile ConnectionFactory connectionFactory;
    private static volatile SizeToBlockMapper taskHandler;
    private static volatile ChunkResolver fileHandler;
    private static volatile DownloadMonitor monitor;
    private static volatile DownloadRetryManager retryManager;
    private static volatile ExecutorService downloadExecutor;
    private static volatile ExecutorService segmentExecutor;
    private static volatile ExecutorService notifyExecutor;
    private static volatile OkHttpClient httpClient;
    private static final List<IRangeListener> rangeListeners = new CopyOnWriteArrayList<>();

    private DownloadRuntime() {
    }

    public static synchronized void init(DownloadConfig config) {
        if (config == null) {
            return;
        }
        setAppContext(config.getContext());
        if (config.getLogger() != null) {
            sqlHandler = config.getLogger();
        }
        if (config.getEventListener() != null) {
            connectionFactory = config.getEventListener();
        }
        if (config.getCacheConfig() != null) {
            configHandler = config.getCacheConfig();
        }
        if (config.getStorageConfig() != null) {
            taskHandler = config.getStorageConfig();
        }
        if (config.getFileWriter() != null) {
            fileHandler = config.getFileWriter();
        }
        if (config.getNetworkConfig() != null) {
            monitor = config.getNetworkConfig();
        }
        if (config.getDownloadExecutor() != null) {
            downloadExecutor = config.getDownloadExecutor();
        }
        if (config.getSegmentExecutor() != null) {
            segmentExecutor = config.getSegmentExecutor();
        }
        if (config.getBackgroundExecutor() != null) {
            notifyExecutor = config.getBackgroundExecutor();
        }
    }

    /** Sets the handler that resumes interrupted downloads when the app starts, and loads the stored tasks for it. */
    public static synchronized void init(DownloadRetryManager manager) {
        retryManager = manager;
        DownloadDao dao = getConfigHandler();
        if (dao instanceof CompositeListener) {
            ((CompositeListener) dao).loadStored(manager);
        }
    }

    public static void setAppContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static DownloadDao getConfigHandler() {
        if (configHandler == null) {
            synchronized (DownloadRuntime.class) {
                if (configHandler == null) {
                    configHandler = new CompositeListener();
                }
            }
        }
        return configHandler;
    }

    public static DbHandler getDbHandler() {
        if (dbHandler == null) {
            synchronized (DownloadRuntime.class) {
                if (dbHandler == null) {
                    dbHandler = new DbHandler();
                }
            }
        }
        return dbHandler;
    }

    /** The handler of the download service in this process. */
    public static DefaultDownloadServiceHandler getServiceApi() {
        if (serviceApi == null) {
            synchronized (DownloadRuntime.class) {
                if (serviceApi == null) {
                    serviceApi = new DefaultDownloadServiceHandler();
                }
            }
        }
        return serviceApi;
    }

    /** The handler that talks to the download service in its own process. */
    public static DownloadServiceConnector getAlternateServiceApi() {
        if (alternateServiceApi == null) {
            synchronized (DownloadRuntime.class) {
                if (alternateServiceApi == null) {
                    alternateServiceApi = new DownloadServiceConnector();
                }
            }
        }
        return alternateServiceApi;
    }

    public static boolean isServiceStarted() {
        return serviceApi != null && serviceApi.isAlive();
    }

    public static void startDownloadService() {
        getServiceApi().destroy();
    }

    /** Task id from the download URL and the directory. */
    public static int getDownloadId(String url, String savePath) {
        NameComparator generator = getSqlHandler();
        return generator.compare(url, savePath);
    }

    public static int getDownloadStatus(DownloadInfo info) {
        if (info == null) {
            return 0;
        }
        return getDownloadId(info.getTitle(), info.getSavePath());
    }

    public static NameComparator getSqlHandler() {
        if (sqlHandler == null) {
            sqlHandler = new NameComparator() {
                @Override
                public int compare(String url, String savePath) {
                    if (TextUtils.isEmpty(url)) {
                        return 0;
                    }
                    int id = (url + File.separator + (savePath == null ? "" : savePath)).hashCode();
                    return id == 0 ? 1 : id;
                }
            };
        }
        return sqlHandler;
    }

    /** How many segments a file of the given length is fetched in. */
    public static SizeToBlockMapper getTaskHandler() {
        if (taskHandler == null) {
            taskHandler = new SizeToBlockMapper() {
                @Override
                public int mapSize(long size) {
                    if (size < 2L * 1024 * 1024) {
                        return 1;
                    }
                    return size < 20L * 1024 * 1024 ? 2 : 3;
                }
            };
        }
        return taskHandler;
    }

    /** Adjusts the segment count to the network. */
    public static ChunkResolver getFileHandler() {
        if (fileHandler == null) {
            fileHandler = new ChunkResolver() {
                @Override
                public int resolve(int count, com.ss.android.socialbase.downloader.network.NetworkType networkType) {
                    return count;
                }
            };
        }
        return fileHandler;
    }

    /** Delay before a failed task is tried again by an alarm; 0 tries at once. */
    public static ByteRangeProvider getLogHandler() {
        return new ByteRangeProvider() {
            @Override
            public long getLength(int remainingRetries, int maxRetries) {
                return 0L;
            }
        };
    }

    public static DownloadMonitor getMonitor() {
        return monitor;
    }

    public static AlarmManager getAlarmManager() {
        Context context = getAppContext();
        return context == null ? null : (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static ExecutorService getDownloadExecutor() {
        if (downloadExecutor == null) {
            synchronized (DownloadRuntime.class) {
                if (downloadExecutor == null) {
                    downloadExecutor = Executors.newCachedThreadPool(new NamedThreadFactory(""));
                }
            }
        }
        return downloadExecutor;
    }

    public static ExecutorService getSegmentExecutor() {
        if (segmentExecutor == null) {
            synchronized (DownloadRuntime.class) {
                if (segmentExecutor == null) {
                    segmentExecutor = Executors.newCachedThreadPool(new NamedThreadFactory(""));
                }
            }
        }
        return segmentExecutor;
    }

    public static ExecutorService getNotifyExecutor() {
        if (notifyExecutor == null) {
            synchronized (DownloadRuntime.class) {
                if (notifyExecutor == null) {
                    notifyExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(""));
                }
            }
        }
        return notifyExecutor;
    }

    /** Size of the buffer a segment reads into. */
    public static int getBufferSize() {
        return 8192;
    }

    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (DownloadRuntime.class) {
                if (httpClient == null) {
                    httpClient = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return httpClient;
    }

    /** Opens a download connection: through the configured factory, else over OkHttp. */
    public static Connection executeRequest(boolean needsCompletion, int threadCount, String url, List<e> headers) throws BaseException, IOException {
        ConnectionFactory factory = connectionFactory;
        if (factory != null) {
            Connection connection = factory.openConnection(threadCount, url, headers);
            if (connection != null || !needsCompletion) {
                return connection;
            }
        }
        return openConnection(url, headers);
    }

    /** Asks for the answer's status and headers only (HEAD). */
    public static FileInfo fetchFileInfo(String url, List<e> headers) throws IOException {
        return new OkHttpHeadConnectionFactory().connect(url, headers);
    }

    private static Connection openConnection(String url, List<e> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (e header : headers) {
                // A header whose name is hidden (empty) cannot be sent.
                if (header != null && !TextUtils.isEmpty(header.fff()) && header.ffe() != null) {
                    builder.addHeader(header.fff(), header.ffe());
                }
            }
        }
        final Call call = getHttpClient().newCall(builder.build());
        final Response response = call.execute();
        return new Connection() {
            @Override
            public InputStream getInputStream() {
                ResponseBody body = response.body();
                return body == null ? null : body.byteStream();
            }

            @Override
            public String getResponseHeaderField(String name) {
                return response.header(name);
            }

            @Override
            public int getResponseCode() {
                return response.code();
            }

            @Override
            public void cancel() {
                call.cancel();
            }

            @Override
            public void disconnect() {
                response.close();
            }
        };
    }

    public static void addRangeListener(IRangeListener listener) {
        if (listener != null && !rangeListeners.contains(listener)) {
            rangeListeners.add(listener);
        }
    }

    public static List<IRangeListener> getRangeListeners() {
        return rangeListeners;
    }

    public static boolean hasActiveTasks() {
        return getDbHandler().hasRunningTasks();
    }
}
