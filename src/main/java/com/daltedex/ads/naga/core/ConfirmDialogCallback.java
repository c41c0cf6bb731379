package com.daltedex.ads.naga.core;

/** The rewarded video page's "close early?" dialog: it acts on the page. */
public class ConfirmDialogCallback implements ConfirmDialog.Callback {
    public final RewardAdView rewardAdView;

    public ConfirmDialogCallback(RewardAdView rewardAdView) {
        this.rewardAdView = rewardAdView;
    }
}
