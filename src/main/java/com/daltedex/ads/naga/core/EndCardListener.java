/*
 * Forwards end-card events to the owning BaseAdView: a click stores its touch positions and
 * dismisses the view, close finishes the ad, and an action click opens a URL.
 */
package com.daltedex.ads.naga.core;

import com.daltedex.ads.naga.core.view.reward.EndCardView;

import java.util.List;

import to.jp.df.download.StringDecoder;

public class EndCardListener implements EndCardView.Listener {

    public final BaseAdView presenter;

    public EndCardListener(BaseAdView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEndCardClick(List<Integer> clickPositions) {
        presenter.touchRegions = clickPositions;
        presenter.dismissWith(StringDecoder.decode(""));
    }

    @Override
    public void onClosed() {
        presenter.finishAd();
    }

    @Override
    public void onActionClick(String url, List<Integer> closeClickPositions) {
        presenter.touchRegions = closeClickPositions;
        presenter.openAdUrl(url == null ? presenter.adData.config.landingUrl : url, StringDecoder.decode(""));
    }
}
