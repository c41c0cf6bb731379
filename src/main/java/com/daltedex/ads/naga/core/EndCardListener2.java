/*
 * Routes end-card events to the RewardAdView presenter. Closing goes to handleClose. An action
 * click tracks the URLs and shows a close message using the given text, or the landing URL when
 * the text is null. An end-card click tracks its URLs and shows a close text.
 */
package com.daltedex.ads.naga.core;

import com.daltedex.ads.naga.core.view.reward.EndCardView;

import java.util.List;

import to.jp.df.download.acf;

public class EndCardListener2 implements EndCardView.Listener {

    public final RewardAdView presenter;

    public EndCardListener2(RewardAdView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClosed() {
        RewardAdView.handleClose(presenter);
    }

    @Override
    public void onActionClick(String text, List<Integer> trackUrlList) {
        RewardAdView.trackClick(presenter, trackUrlList);
        presenter.showCloseMessage(text != null ? text : presenter.adData.config.landingUrl, acf.fff(""));
    }

    @Override
    public void onEndCardClick(List<Integer> trackUrlList) {
        RewardAdView.trackEndCardClick(presenter, trackUrlList);
        presenter.showCloseText(acf.fff(""));
    }
}
