package com.daltedex.ads.naga.core;

import to.jp.df.download.StringDecoder;

/** Fetches an ad's image into the disk cache. */
public class PrefetchTask implements Runnable {
    public final DiskCacheHolder cache;
    public final String url;
    public final PrefetchCallback callback;

    public PrefetchTask(DiskCacheHolder cache, String url, PrefetchCallback callback) {
        this.cache = cache;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean success;
        try {
            success = HashUtil.isHttpUrl(url) && AdUtils.getDiskCachedFile(url, StringDecoder.decode("")) != null;
        } catch (Exception e) {
            success = false;
        }
        final boolean result = success;
        MainThreadHelper.post(() -> callback.onResult(result));
    }
}
