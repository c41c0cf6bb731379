package com.daltedex.ads.naga.core;

import androidx.core.widget.NestedScrollView;

import ads.landing.VideoLandingPage;

public class WebScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final VideoLandingPage host;

    public WebScrollListener(VideoLandingPage host) {
        this.host = host;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        VideoLandingPage.getVideoView(host).setIsVideoVisibility(ViewUtils.isViewVisible(VideoLandingPage.getWebView(host), 1, 1));
    }
}
