package com.daltedex.ads.naga.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;

/** Downloads a url into a cache (unless it is there) and gives the cached file. */
public class CacheFileTask implements Callable<File> {
    public final String url;
    public final Cache2 cache;

    private CacheFileTask(String url, Cache2 cache) {
        this.url = url;
        this.cache = cache;
    }

    public static CacheFileTask create(String url, Cache2 cache) {
        return new CacheFileTask(url, cache);
    }

    @Override
    public File call() throws IOException {
        if (!cache.contains(url)) {
            Request request = new Request.Builder().url(url).get().build();
            try (Response response = HttpClientHolder.client.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("download failed: " + response.code() + " " + url);
                }
                try (InputStream in = response.body().byteStream()) {
                    if (!cache.put(url, in)) {
                        throw new IOException("not cached: " + url);
                    }
                }
            }
        }
        String path = cache.getPath(url);
        if (path == null) {
            throw new IOException("not cached: " + url);
        }
        return new File(path);
    }
}
