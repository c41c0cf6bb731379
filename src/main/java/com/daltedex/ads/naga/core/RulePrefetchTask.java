package com.daltedex.ads.naga.core;

/** Fetches a resource an ad's page will ask for into the disk cache. */
public class RulePrefetchTask implements Runnable {
    public final DiskCacheHolder cache;
    public final InterceptRule rule;

    public RulePrefetchTask(DiskCacheHolder cache, InterceptRule rule) {
        this.cache = cache;
        this.rule = rule;
    }

    @Override
    public void run() {
        if (rule.url == null) {
            return;
        }
        try {
            CacheFileTask.create(rule.url, DiskCacheHolder.getCacheFor(rule.cacheKey)).call();
        } catch (Exception ignored) {
            // the page loads the resource itself
        }
    }
}
