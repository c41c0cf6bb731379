package com.daltedex.ads.naga.core;

import com.daltedex.ads.naga.AppNativeAd;

/** A downloaded, not installed app offered again; its listener hears when the app gets installed. */
public class AppNativeAdImpl implements AppNativeAd {
    public final CachedAd adInfo;
    public AppNativeAd.AdListener adListener;

    public AppNativeAdImpl(CachedAd adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }
}
