package com.daltedex.ads.naga.core;

/** A tap on an HTML ad: the navigation that follows within a second is the ad's click. */
public class HtmlAdClickDetector implements BaseWebView.OnClickDetector {
    public final HtmlAdView view;

    public HtmlAdClickDetector(HtmlAdView view) {
        this.view = view;
    }

    @Override
    public void onClick() {
        HtmlAdView.setLoadStartTime(view, System.currentTimeMillis());
    }
}
