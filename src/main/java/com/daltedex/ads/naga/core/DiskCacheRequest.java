package com.daltedex.ads.naga.core;

/** Maps a url to its key in the disk cache. */
public class DiskCacheRequest extends MemoryCacheRequest {
    public DiskCacheRequest(String name) {
        super(name);
    }
}
