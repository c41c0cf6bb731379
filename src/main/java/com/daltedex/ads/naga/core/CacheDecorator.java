package com.daltedex.ads.naga.core;

import java.io.InputStream;

/** A cache seen through a key mapping: callers pass urls, the cache stores under the mapped keys. */
public class CacheDecorator implements Cache2 {
    public final Cache2 cache;
    public final MemoryCacheRequest request;

    public CacheDecorator(Cache2 cache, MemoryCacheRequest request) {
        this.cache = cache;
        this.request = request;
    }

    @Override
    public byte[] get(String url) {
        return cache == null ? null : cache.get(request.keyFor(url));
    }

    @Override
    public String getPath(String url) {
        return cache == null ? null : cache.getPath(request.keyFor(url));
    }

    @Override
    public boolean contains(String url) {
        return cache != null && cache.contains(request.keyFor(url));
    }

    @Override
    public boolean put(String url, byte[] data) {
        return cache != null && cache.put(request.keyFor(url), data);
    }

    @Override
    public boolean put(String url, InputStream inputStream) {
        return cache != null && cache.put(request.keyFor(url), inputStream);
    }
}
