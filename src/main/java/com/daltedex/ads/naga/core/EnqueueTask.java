package com.daltedex.ads.naga.core;

/** Keeps a downloaded, not yet installed app (to offer it again and to report its install). */
public class EnqueueTask implements Runnable {
    public final AdRegistry registry;
    public final CachedAd ad;

    public EnqueueTask(AdRegistry registry, CachedAd ad) {
        this.registry = registry;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdStore.INSTANCE.insert(ad);
        registry.pendingAds.add(ad);
    }
}
