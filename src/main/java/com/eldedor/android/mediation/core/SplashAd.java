package com.eldedor.android.mediation.core;

import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.ConfigEvent;

/** A splash ad: it is already on screen when it is loaded. */
public class SplashAd extends LoadedAd {
    public SplashAd(ConfigEvent config, MaterialImpl material, long refreshInterval, int loaderIndex) {
        super(config, material, refreshInterval, loaderIndex);
    }
}
