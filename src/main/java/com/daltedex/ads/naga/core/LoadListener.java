package com.daltedex.ads.naga.core;

/** Hands the downloaded app found by AdRegistry.loadAd (or none) to the loader that asked. */
public class LoadListener implements AdRegistry.Listener {
    public final AdRegistry registry;
    public final AdRegistry.Callback2 callback;

    public LoadListener(AdRegistry registry, AdRegistry.Callback2 callback) {
        this.registry = registry;
        this.callback = callback;
    }

    public void onLoaded(CachedAd ad) {
        AdLoaderImpl.AppAdRequest request = (AdLoaderImpl.AppAdRequest) callback;
        if (ad == null) {
            request.listener.onError(AdErrorCode.NO_AD.code, AdErrorCode.NO_AD.message);
            return;
        }
        AppNativeAdImpl appAd = new AppNativeAdImpl(ad);
        AdRegistry.addRef(registry, appAd);
        request.listener.onAppAdLoaded(appAd);
    }
}
