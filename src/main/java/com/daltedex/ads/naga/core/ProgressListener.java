package com.daltedex.ads.naga.core;

import java.io.File;

/** Told how much of a proxied url is cached while it is served. */
public interface ProgressListener {
    void onProgress(File file, String url, int percent);
}
