package com.eldedor.android.mediation.impl.tt;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class RewardVideoInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    private final RewardVideoMaterial material;
    private boolean rewarded;

    RewardVideoInteractionListener(RewardVideoMaterial material) {
        this.material = material;
    }

    @Override
    public void onAdShow() {
        material.onSSPShown();
    }

    @Override
    public void onAdVideoBarClick() {
        material.onClick();
        TTPlatform.platformUniform.trackAdClick(material);
    }

    @Override
    public void onAdClose() {
        if (!rewarded) {
            material.onDismiss();
        }
        material.onClose();
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onRewardVerify(boolean verified, int amount, String name) {
        if (verified) {
            rewarded = true;
            material.onRewarded(amount, name);
        }
    }

    @Override
    public void onSkippedVideo() {
    }
}
