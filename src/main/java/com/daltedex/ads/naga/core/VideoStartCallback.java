package com.daltedex.ads.naga.core;

/** The ad's video is prepared: the helper starts it in the container. */
public class VideoStartCallback implements AdFetcher.Listener {
    public final AdViewHelper helper;
    public final AdContainerView2 view;
    public final AdSession ad;

    public VideoStartCallback(AdViewHelper helper, AdContainerView2 view, AdSession ad) {
        this.helper = helper;
        this.view = view;
        this.ad = ad;
    }

    @Override
    public void onAdClicked(AdErrorCode errorCode) {
        ReportManager.getInstance().reportDetailed(101, errorCode, ad);
    }

    @Override
    public void onFetched(AdSession fetched) {
        helper.startVideo(view, ad);
    }
}
