package com.eldedor.android.mediation.impl.tt;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.eldedor.android.mediation.impl.MaterialImpl;

/** A Pangle splash ad, already on screen in its container. */
public class SplashMaterial extends MaterialImpl {
    private TTSplashAd splashAd;

    SplashMaterial(TTSplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public int getMaterialType() {
        return 45;
    }

    @Override
    public void destroy() {
        splashAd = null;
    }
}
