package com.eldedor.android.mediation.impl.tt;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

class FullScreenVideoInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    final FullScreenVideoLoadListener owner;
    final FullScreenVideoMaterial material;
    final TTFullScreenVideoAd ad;

    FullScreenVideoInteractionListener(FullScreenVideoLoadListener owner, FullScreenVideoMaterial material, TTFullScreenVideoAd ad) {
        this.owner = owner;
        this.material = material;
        this.ad = ad;
    }

    @Override
    public void onAdShow() {
        material.onSSPShown();
        TTPlatform.platformUniform.trackAdExpose(ad, material);
    }

    @Override
    public void onAdVideoBarClick() {
        material.onClick();
        TTPlatform.platformUniform.trackAdClick(material);
    }

    @Override
    public void onAdClose() {
        material.onClose();
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onSkippedVideo() {
    }
}
