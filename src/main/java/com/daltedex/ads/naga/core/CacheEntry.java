package com.daltedex.ads.naga.core;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** One proxied url: its cache file, the source it fills from, the clients served and the listeners. */
public class CacheEntry {
    public final String url;
    public final DiskCache config;
    public final List<CacheCallback> callbacks = new CopyOnWriteArrayList<>();
    public final AtomicInteger connections = new AtomicInteger(0);
    public volatile ProxyResponseWriter writer;

    public CacheEntry(String url, DiskCache config) {
        this.url = url;
        this.config = config;
    }

    /** Serves one client's request from the cache (filling it from the source as needed). */
    public void serve(RangeHeader header, Socket socket) throws DownloadException, IOException {
        ProxyResponseWriter current = prepare();
        try {
            connections.incrementAndGet();
            current.writeResponse(header, socket);
        } finally {
            finish();
        }
    }

    /** Downloads the whole url into the cache without a client (preloading). */
    public void start() throws DownloadException {
        prepare().readSourceAsync();
    }

    private synchronized ProxyResponseWriter prepare() throws DownloadException {
        if (writer == null) {
            HttpDataSource source = new HttpDataSource(url, config.sourceInfoStorage, config.headerInjector);
            CacheFile cacheFile = new CacheFile(config.generateCacheFile(url), config.trimmer);
            writer = new ProxyResponseWriter(source, cacheFile);
            writer.progressListener = this::dispatch;
        }
        return writer;
    }

    private synchronized void finish() {
        if (connections.decrementAndGet() <= 0 && writer != null && writer.cache.isCommitted()) {
            writer.shutdown();
            writer = null;
        }
    }

    private void dispatch(File file, String url, int percent) {
        for (CacheCallback callback : callbacks) {
            callback.onCached(file, url, percent);
        }
    }
}
