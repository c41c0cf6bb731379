/*
 * Runs a local proxy that serves media URLs through a disk cache. The constructor binds a server
 * socket to a free port, stores the port, starts the accept thread and waits until that thread is
 * running before it creates the ConnectivityChecker. acceptLoop hands each connection to an
 * eight-thread pool, and handleSocket reads the request, then either answers a checker probe or
 * gives the socket to the CacheEntry for that URL. Callers use getProxyUrl or load: a cached file
 * gives a file URI plus a trim task; otherwise they get a proxied URL when the probe succeeds, or
 * else the original URL. The entries map is shared by all these threads.
 */
package com.daltedex.ads.naga.core;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import to.jp.df.download.StringDecoder;

/**
 *
 * A local proxy with caching ability
 *
 */
public class CacheProxy {
    /**
     * Guards the get-or-create step on entries and the sum over all connection counts.
     */
    public final Object lock = new Object();
    /**
     * At most eight connections are handled at once; any further sockets wait in the pool's queue.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(8);
    public final Thread acceptThread;
    public final DiskCache config;
    public final ServerSocket server;
    public final ConnectivityChecker proxyServer;
    /**
     * One CacheEntry per URL, shared by load calls and by proxied connections for that URL.
     */
    public final Map<String, CacheEntry> entries = new ConcurrentHashMap<>();
    public final int port;

    public CacheProxy(DiskCache cache, ProxyOptions options) {
        if (cache == null) {
            throw new NullPointerException();
        }
        this.config = cache;
        try {
            InetAddress address = InetAddress.getByName(StringDecoder.decode(""));
            // Port 0 lets the system choose a free port, and the backlog allows 8 waiting
            // connections.
            this.server = new ServerSocket(0, 8, address);
            this.port = server.getLocalPort();
            PortStore.savePort(StringDecoder.decode(""), port);
            CountDownLatch startSignal = new CountDownLatch(1);
            this.acceptThread = new Thread(new AcceptStarter(startSignal));
            this.acceptThread.start();
            // AcceptStarter counts the latch down as it starts, so the constructor continues only
            // once the accept thread is running.
            startSignal.await(); // freeze thread, wait for server starts
            // The checker is created after the server runs, so its probes have something to answer
            // them.
            this.proxyServer = new ConnectivityChecker(StringDecoder.decode(""), port);
            new StringBuilder().append(StringDecoder.decode("")).append(isReady()).toString();
        } catch (IOException | InterruptedException e) {
            // The pool is shut down because the constructor throws and the proxy is never used.
            executor.shutdown();
            throw new IllegalStateException(StringDecoder.decode(""), e);
        }
    }

    public void load(String url, CacheCallback listener) {
        // Any failure, including a null URL rejected by isCached, is swallowed, and the listener
        // is then never called.
        try {
            if (isCached(url)) {
                File file = getCacheFile(url);
                scheduleCleanup(file);
                if (listener != null) {
                    // A file that is already cached is reported at once with progress 100.
                    listener.onCached(file, url, 100);
                }
                return;
            }
            CacheEntry entry = getOrCreateEntry(url);
            if (listener != null) {
                // The listener is registered before start is called, so it is attached to the
                // entry before the download is started.
                entry.callbacks.add(listener);
            }
            entry.start();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Check current proxy service work well.
     */
    public final boolean isReady() {
        // Probes the proxy through the checker, so every call does network work; getProxyUrl calls
        // it once for each URL that is not cached.
        return proxyServer.probeWithRetries(3, 70);
    }

    /**
     * Return the url to use.
     * @param url The url should be proxied.
     * @return If cache is present, return local file uri, otherwise will return the proxied url.
     */
    public String getProxyUrl(String url) {
        if (isCached(url)) {
            File cacheFile = getCacheFile(url);
            scheduleCleanup(cacheFile);
            return Uri.fromFile(cacheFile).toString();
        } else if (isReady()) {
            try {
                // The original URL is URL-encoded, so its own slashes and query characters stay
                // inside one value of the proxied URL.
                return String.format(Locale.US, StringDecoder.decode(""), StringDecoder.decode(""), port, URLEncoder.encode(url, StringDecoder.decode("")));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(StringDecoder.decode(""), e);
            }
        }
        // When the proxy does not answer the probe, the caller gets the original URL and fetches
        // it directly.
        return url;
    }

    public boolean isCached(String url) {
        if (url == null) {
            // A null URL is rejected here, before the name generator sees it.
            throw new NullPointerException(StringDecoder.decode(""));
        }
        File cacheFile = getCacheFile(url);
        return cacheFile.exists();
    }

    /**
     * Get or create an cache entry.
     * @param url The url to cache.
     * @return The entry to download and cache file.
     */
    public final CacheEntry getOrCreateEntry(String url) {
        // The lock makes the get-then-put step atomic, so two threads asking for the same URL get
        // the same entry.
        synchronized (lock) {
            CacheEntry entry = entries.get(url);
            if (entry == null) {
                entry = new CacheEntry(url, config);
                entries.put(url, entry);
            }
            return entry;
        }
    }

    public final File getCacheFile(String url) {
        File dir = config.cacheDir;
        // The file name depends only on the URL, so isCached, load and getProxyUrl all resolve a
        // URL to the same file.
        String fileName = config.nameGenerator.hashWithExtension(url);
        return new File(dir, fileName);
    }

    public final void closeSocket(Socket socket) {
        try {
            if (!socket.isClosed()) {
                socket.close();
            }
        } catch (IOException e) {
            new DownloadException(StringDecoder.decode(""), e);
        }
    }

    /**
     * Accepts client connections and hands each one to the executor until the thread is interrupted.
     */
    public final void acceptLoop() {
        try {
            // The loop ends when the thread is interrupted or when accept throws an IOException.
            while (!Thread.currentThread().isInterrupted()) {
                Socket socket = server.accept();
                new StringBuilder().append(StringDecoder.decode("")).append(socket).toString();
                executor.submit(new SocketTask(socket));
            }
        } catch (IOException e) {
            new DownloadException(StringDecoder.decode(""), e);
        }
    }

    /**
     * Submits a trim task for the given cache file to the cache trimmer.
     */
    public final void scheduleCleanup(File file) {
        // The trimmer must be a CacheTrimmer, because TrimTask is an inner class that needs a
        // trimmer instance.
        CacheTrimmer trimmer = (CacheTrimmer) config.trimmer;
        trimmer.executor.submit(trimmer.new TrimTask(file));
    }

    public final void handleSocket(Socket socket) {
        try {
            try {
                RangeHeader header = RangeHeader.parse(socket.getInputStream());
                new StringBuilder().append(StringDecoder.decode("")).append(header).toString();
                String url = StreamUtils.trimValue(header.value);
                // Probe requests from the ConnectivityChecker get the handshake reply instead of
                // cached data.
                if (proxyServer.isExpectedAck(url)) {
                    proxyServer.writeHandshake(socket);
                } else {
                    CacheEntry entry = getOrCreateEntry(url);
                    entry.serve(header, socket);
                }
            } catch (SocketException e) {
                // do nothing
            } catch (DownloadException | IOException e) {
                new DownloadException(StringDecoder.decode(""), e);
            }
        } finally {
            // The socket is closed here on every path, including after serve returns.
            closeSocket(socket);
            new StringBuilder().append(StringDecoder.decode("")).append(getConnectionCount()).toString();
        }
    }

    public final int getConnectionCount() {
        // Holding the lock keeps entries from being added during the sum, but each connection
        // count is read on its own, so the total is only a snapshot.
        synchronized (lock) {
            int count = 0;
            for (CacheEntry entry : entries.values()) {
                count += entry.connections.get();
            }
            return count;
        }
    }

    public final class SocketTask implements Runnable {
        public final Socket socket;

        public SocketTask(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            handleSocket(socket);
        }
    }

    public final class AcceptStarter implements Runnable {
        public final CountDownLatch latch;

        public AcceptStarter(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void run() {
            // The latch must be counted down before acceptLoop, because that loop does not return
            // while the proxy runs and the constructor would wait forever.
            latch.countDown();
            acceptLoop();
        }
    }

}
