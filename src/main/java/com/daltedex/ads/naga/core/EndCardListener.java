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
    public void onDismiss(List<Integer> clickPositions) {
        BaseAdView.setClickPositions(presenter, clickPositions);
        presenter.dismissWith(StringDecoder.decode(""));
    }

    @Override
    public void onFinish() {
        presenter.finishAd();
    }

    @Override
    public void onOpenUrl(String url, List<Integer> closeClickPositions) {
        BaseAdView.setCloseClickPositions(presenter, closeClickPositions);
        presenter.openAdUrl(url == null ? BaseAdView.getAd(presenter).slot.landingUrl : url, StringDecoder.decode(""));
    }
}
