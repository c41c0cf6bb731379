/*
 * Runs a singleton local proxy. It binds a server socket on an OS-chosen port, checks that it can
 * answer a ping sent to that port, and then accepts connections in a loop. Each connection goes to
 * a SocketProxyTask on a shared thread pool. buildProxyUrl points video source URLs at this port,
 * but only while the server is running. The shared state integer moves from 0 (not yet running) to
 * 1 (accepting) and then to 2 (released). The tasks in progress are kept per source type in
 * tasksByType, and every read or write of that array synchronizes on it.
 */
package com.bytedance.sdk.openadsdk.preload;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.preload.cache.CacheCallback;
import com.bytedance.sdk.openadsdk.preload.cache.LoaderConfig;
import com.bytedance.sdk.openadsdk.preload.store.CacheStore;
import com.bytedance.sdk.openadsdk.cache.CoreUtils;
import com.bytedance.sdk.openadsdk.cache.Md5Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import to.jp.df.download.StringDecoder;

public class ProxyServer {
    private static volatile ProxyServer instance;
    private volatile LoaderConfig loaderConfig;
    private volatile CacheStore factory;
    private volatile CacheCallback cacheCallback;
    private volatile ServerSocket serverSocket;
    private volatile int port;
    private volatile FileCache mainCache;
    private volatile FileCache backupCache;
    /**
     * State changes happen only through compareAndSet, so the move to 1 and the move to 2 can each
     * happen at most once.
     */
    private final AtomicInteger state = new AtomicInteger(0);
    /**
     * The pool has no core threads and uses a SynchronousQueue, so each task either takes an idle
     * thread or starts a new one. Idle threads end after 60 seconds.
     */
    private final ExecutorService executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    // The thread id is appended so that each worker thread gets its own name.
                    thread.setName(StringDecoder.decode("") + thread.getId());
                    return thread;
                }
            });

    /**
     * The constructor creates sets only for source types 0 and 1. Any other type gets null here,
     * and its tasks are neither tracked nor found.
     */
    private final SparseArray<Set<SocketProxyTask>> tasksByType = new SparseArray<>(2);

    private ProxyServer() {
        tasksByType.put(0, new HashSet<SocketProxyTask>());
        tasksByType.put(1, new HashSet<SocketProxyTask>());
    }

    /**
     * Scans the set for the given type and compares each task's filePath to the url by exact
     * string equality. It returns false for a null url or for a type that has no set.
     */
    boolean containsTask(int sourceType, String url) {
        if (url == null) return false;

        synchronized (tasksByType) {
            Set<SocketProxyTask> tasks = tasksByType.get(sourceType);
            if (tasks != null) {
                for (SocketProxyTask task : tasks) {
                    if (task == null) {
                        continue;
                    }
                    if (url.equals(task.filePath)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Get ProxyServer instance.
     */
    public static ProxyServer getInstance() {
        // Double-checked locking, which is valid here because instance is volatile.
        if (null == instance) {
            synchronized (ProxyServer.class) {
                if (null == instance)
                    instance = new ProxyServer();
            }
        }
        return instance;
    }

    FileCache getMainCache() {
        return mainCache;
    }

    FileCache getBackupCache() {
        return backupCache;
    }

    void setFactory(CacheStore factory) {
        this.factory = factory;
    }

    void setLoaderConfig(LoaderConfig loaderConfig) {
        this.loaderConfig = loaderConfig;
    }

    /**
     * Returns null only when no hosts are given. Every other failed check logs and returns the
     * first host unchanged, so the caller can still play directly from the source. For example,
     * when isstartpreload is true and cacheCallback is null, it returns fileHosts[0].
     */
    public String buildProxyUrl(boolean isstartpreload, boolean ismd5, String videoId, String... fileHosts) {
        if (fileHosts == null || fileHosts.length == 0) {
            String msg = StringDecoder.decode("");
            logError(StringDecoder.decode(""), msg);
            return null;
        }
        if (TextUtils.isEmpty(videoId)) {
            String msg = StringDecoder.decode("");
            logError(StringDecoder.decode(""), msg);
            return fileHosts[0];
        }
        if (factory == null) {
            String msg = StringDecoder.decode("");
            logError(StringDecoder.decode(""), msg);
            return fileHosts[0];
        }
        if ((isstartpreload ? cacheCallback : loaderConfig) == null) {
            String msg = StringDecoder.decode("");
            logError(StringDecoder.decode(""), msg);
            return fileHosts[0];
        }
        // The state must be 1, which the accept thread sets only after the self-check passes.
        // Before that, port may not belong to a live socket.
        int localState = state.get();
        if (localState != 1) {
            String msg = StringDecoder.decode("") + localState;
            logError(StringDecoder.decode(""), msg);
            return fileHosts[0];
        }
        List<String> urlList = CoreUtils.filterHttpUrls(fileHosts);
        if (urlList == null) {
            String msg = StringDecoder.decode("");
            logError(StringDecoder.decode(""), msg);
            return fileHosts[0];
        }
        // When ismd5 is true, the videoId is used as the key as it is. Otherwise the key is the
        // MD5 of the videoId.
        String playListManifest = PlaylistManifest.buildUrl(videoId, ismd5 ? videoId : Md5Utils.md5(videoId), urlList);
        if (playListManifest == null) {
            String msg = StringDecoder.decode("");
            logError(StringDecoder.decode(""), msg);
            return fileHosts[0];
        }
        // The preload URL differs from the other one only by an extra "1" placed between the port
        // and the manifest.
        if (isstartpreload) {
            return StringDecoder.decode("") + port + StringDecoder.decode("") + "1" + StringDecoder.decode("") + playListManifest;
        } else {
            return StringDecoder.decode("") + port + StringDecoder.decode("") + playListManifest;
        }
    }

    /**
     * The started flag makes sure only the first call starts the accept thread. Later calls do
     * nothing, even after release.
     */
    public void start3() {
        if (started.compareAndSet(false, true))
            new Thread(acceptRunnable).start();
    }

    private static void logError(String tag, String msg) {
    }

    /**
     * Runs only from state 0 or 1, so repeated calls do nothing. Closing the socket makes a
     * blocked accept throw, which ends the accept loop.
     */
    private void release() {
        if (state.compareAndSet(1, 2) || state.compareAndSet(0, 2)) {
            CoreUtils.closeQuietly(serverSocket);
            executor.shutdownNow();
            closeTasks();
        }
    }

    /**
     * The tasks are copied and cleared while the lock is held, and markQueued is called on them
     * after the lock is released.
     */
    private void closeTasks() {
        ArrayList<SocketProxyTask> list = new ArrayList<>();
        synchronized (tasksByType) {
            for (int i = 0, size = tasksByType.size(); i < size; i++) {
                Set<SocketProxyTask> tasks = tasksByType.get(tasksByType.keyAt(i));
                if (tasks != null) {
                    list.addAll(tasks);
                    tasks.clear();
                }
            }
        }

        for (SocketProxyTask task : list) {
            task.markQueued();
        }
    }

    /**
     * The ping must be submitted before handlePing is called. handlePing blocks in accept until a
     * client connects, and that client is the ping. future.get waits with no timeout. A false
     * result or any exception releases the server.
     */
    private boolean checkServerAlive() {
        PingTask pingTask = new PingTask(StringDecoder.decode(""), port);
        Future<Boolean> future = executor.submit(pingTask);
        handlePing();

        try {
            if (!future.get()) {
                String msg = StringDecoder.decode("");
                Log.e(StringDecoder.decode(""), msg);
                logError(StringDecoder.decode(""), "");
                release();
                return false;
            }

            if (PreloadConfig.isDebug) {
                String msg = StringDecoder.decode("");
                Log.i(StringDecoder.decode(""), msg);
            }
            return true;

        } catch (Throwable e) {
            e.printStackTrace();
            logError(StringDecoder.decode(""), Log.getStackTraceString(e));
            release();
            return false;
        }
    }

    /**
     * Accepts exactly one connection and reads one line, with a 2 second timeout. It writes the
     * reply only when the line matches the expected request. Otherwise it closes the connection
     * without replying, and the ping then fails.
     */
    private void handlePing() {
        Socket client = null;
        try {
            client = serverSocket.accept();
            client.setSoTimeout(2000);

            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream()));
            if (StringDecoder.decode("").equals(reader.readLine())) {
                OutputStream out = client.getOutputStream();
                out.write(StringDecoder.decode("").getBytes(CoreUtils.charset));
                out.flush();
            }

        } catch (IOException e) {
            e.printStackTrace();
            logError(StringDecoder.decode(""), Log.getStackTraceString(e));
        } finally {
            CoreUtils.closeQuietly(client);
        }
    }

    /**
     * Connects to the given host and port, writes the request, and reads one line. It returns true
     * only when that line equals the expected reply. Any error returns false instead of throwing.
     */
    static final class PingTask implements Callable<Boolean> {
        private final String host;
        private final int port;

        PingTask(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public Boolean call() throws Exception {
            Socket socket = null;
            try {
                socket = new Socket(host, port);
                socket.setSoTimeout(2000);

                OutputStream out = socket.getOutputStream();
                out.write(StringDecoder.decode("").getBytes(CoreUtils.charset));
                out.flush();

                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                String readLine = reader.readLine();
                return StringDecoder.decode("").equals(readLine);

            } catch (Throwable e) {
                e.printStackTrace();
                logError(StringDecoder.decode(""), Log.getStackTraceString(e));
                return false;
            } finally {
                CoreUtils.closeQuietly(socket);
            }
        }
    }

    /**
     * Keeps tasksByType in step with running tasks: onStart adds the task under its source type
     * and onFinish removes it.
     */
    private final SocketProxyTask.ProxyListener taskListener = new SocketProxyTask.ProxyListener() {
        @Override
        public void onStart(SocketProxyTask task) {
            synchronized (tasksByType) {
                Set<SocketProxyTask> tasks = tasksByType.get(task.getSourceType());
                if (tasks != null) {
                    tasks.add(task);
                }
            }
        }

        @Override
        public void onFinish(SocketProxyTask task) {
            if (PreloadConfig.isDebug) {
                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + task);
            }

            int sourceType = task.getSourceType();
            synchronized (tasksByType) {
                Set<SocketProxyTask> tasks = tasksByType.get(sourceType);
                if (tasks != null) {
                    tasks.remove(task);
                }
            }
        }
    };

    /**
     * Port 0 lets the OS choose a free port. The connection backlog is 50.
     */
    private final Runnable acceptRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                serverSocket = new ServerSocket(0, 50, InetAddress.getByName(StringDecoder.decode("")));
            } catch (IOException e) {
                if (PreloadConfig.isDebug) {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode("") + Log.getStackTraceString(e));
                }
                logError(StringDecoder.decode(""), Log.getStackTraceString(e));
                release();
                return;
            }

            // getLocalPort returns -1 when the socket is not bound.
            port = serverSocket.getLocalPort();
            if (port == -1) {
                logError(StringDecoder.decode(""), "");
                release();
                return;
            }

            // The host and port are registered with HostBypassProxySelector before the self-check
            // runs.
            HostBypassProxySelector.install(StringDecoder.decode(""), port);

            if (!checkServerAlive()) {
                // Server instance might be released, return and do nothing.
                return;
            }

            // A concurrent release may already have moved the state to 2. In that case the loop
            // must not start.
            if (!state.compareAndSet(0, 1))
                // The server state might be released in preceding check
                return;

            if (PreloadConfig.isDebug) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            // The count is never reset, so accept failures add up over the life of the server. For
            // example, the fourth IOException makes failureCount 4, which is more than 3, so the
            // loop exits.
            int failureCount = 0;

            loop:
            try {
                while (state.get() == 1) {
                    Socket socket;
                    try {
                        socket = serverSocket.accept();
                    } catch (IOException e) {
                        e.printStackTrace();
                        failureCount++;
                        logError(StringDecoder.decode(""), Log.getStackTraceString(e));
                        if (failureCount > 3) break loop;
                        continue;
                    }

                    // The factory is read once into a local variable, so the null check and the
                    // builder use the same value even if setFactory runs meanwhile. With no
                    // factory, the connection is closed without being served.
                    CacheStore localFactory = factory;
                    if (localFactory != null) {
                        SocketProxyTask task = new SocketProxyTask.Builder()
                                .setCache(localFactory)
                                .setExecutor(executor)
                                .setSocket(socket)
                                .setListener(taskListener)
                                .build();
                        // After shutdownNow, execute throws. The outer catch then ends the loop.
                        executor.execute(task);
                    } else {
                        CoreUtils.closeQuietly(socket);
                    }
                }
            } catch (Throwable e) {
                String info = Log.getStackTraceString(e);
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + info);
                logError(StringDecoder.decode(""), info);
            }

            if (PreloadConfig.isDebug) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            // Reached whether the loop ended because the state changed, because accept failed too
            // often, or because of an exception. In each case the server is released.
            release();
        }
    };

    /**
     * Guards start3 so that the accept thread is started at most once.
     */
    private final AtomicBoolean started = new AtomicBoolean();
}
