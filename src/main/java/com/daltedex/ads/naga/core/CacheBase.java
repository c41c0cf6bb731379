package com.daltedex.ads.naga.core;

import java.io.File;

/** Keeps the cache directory within its size: told whenever a cache file is used. */
public interface CacheBase {
    void scheduleTrim(File file);
}
