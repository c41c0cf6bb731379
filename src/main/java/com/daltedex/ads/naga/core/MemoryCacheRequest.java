package com.daltedex.ads.naga.core;

/** Maps a url to its key in a cache: the url's digest plus the cache name (no url: the name is the key). */
public class MemoryCacheRequest {
    public final String name;

    public MemoryCacheRequest(String name) {
        this.name = name;
    }

    public String keyFor(String url) {
        return url == null ? name : HashUtil.buildCacheName(url, name);
    }
}
