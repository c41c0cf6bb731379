/*
 * Background task that downloads an AdResource's URL into the disk cache chosen by its cache key.
 * It returns early when no cache exists or when cache.contains(null) is true; otherwise it runs a
 * CacheFileTask.
 */
package com.daltedex.ads.naga.core;

import java.util.concurrent.Callable;

import to.jp.df.download.StringDecoder;

public class RequestRunnable implements Runnable {

    public final AdResource request;

    public RequestRunnable(DiskCacheHolder diskCache, AdResource request) {
        this.request = request;
    }

    @Override
    public void run() {
        final String url = request.url;
        Cache2 cache = DiskCacheHolder.getCacheFor(request.cacheKey);
        if (cache == null) return;
        if (cache.contains(null)) {
            return;
        }
        try {
            // unused trace message
            new StringBuilder().append(StringDecoder.decode("")).append(url).toString();
            Callable<?> callable = CacheFileTask.create(url, cache);
            // call runs on this thread, and any exception is printed instead of rethrown.
            callable.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
