package com.daltedex.ads.naga.core;

import java.io.File;

/** Told how much of a url is cached (percent) and in which file. */
public interface CacheCallback {
    void onCached(File file, String url, int percent);
}
