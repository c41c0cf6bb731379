package com.daltedex.ads.naga.core;

/** The reward page's top notice reports its clicks through the page. */
public class RewardViewCallback implements ToastCallback {
    public final RewardAdView rewardView;

    public RewardViewCallback(RewardAdView rewardView) {
        this.rewardView = rewardView;
    }
}
