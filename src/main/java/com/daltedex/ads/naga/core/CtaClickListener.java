package com.daltedex.ads.naga.core;

import android.view.View;

import com.daltedex.ads.naga.core.view.widget.ProgressButton;

/** A tap on a call-to-action button: the reward page's, the reward bar's or an express end card's. */
public class CtaClickListener implements View.OnClickListener {
    public final RewardAdView rewardView;
    public final ToastBar toastBar;
    public final EndCardView2 endCard;
    public final ProgressButton button;

    public CtaClickListener(RewardAdView view, ProgressButton button) {
        this.rewardView = view;
        this.toastBar = null;
        this.endCard = null;
        this.button = button;
    }

    public CtaClickListener(ToastBar bar, ProgressButton button) {
        this.rewardView = null;
        this.toastBar = bar;
        this.endCard = null;
        this.button = button;
    }

    public CtaClickListener(EndCardView2 endCard) {
        this.rewardView = null;
        this.toastBar = null;
        this.endCard = endCard;
        this.button = null;
    }

    @Override
    public void onClick(View v) {
        if (rewardView != null) {
            RewardAdView.notifyCtaClick(rewardView);
            rewardView.sendBatchWithAction(rewardView.adData.config.clickTrackers, 1, null);
            if (rewardView.ctaButtonHelper != null) {
                rewardView.ctaButtonHelper.show(null);
            }
        } else if (toastBar != null) {
            if (ToastBar.getCtaHelper(toastBar) != null) {
                ToastBar.getCtaHelper(toastBar).show(null);
            }
        } else if (endCard != null) {
            endCard.onActionTriggered(to.jp.df.download.StringDecoder.decode(""));
            if (EndCardView2.getProgressTracker(endCard) != null) {
                EndCardView2.getProgressTracker(endCard).handleClick();
            }
        }
    }
}
