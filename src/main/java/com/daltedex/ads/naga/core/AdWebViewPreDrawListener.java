package com.daltedex.ads.naga.core;

import android.view.ViewTreeObserver;

/** A template page that was loaded and drawn has rendered (once). */
public class AdWebViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final AdWebView webView;

    public AdWebViewPreDrawListener(AdWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onPreDraw() {
        if (webView.ready) {
            AdWebView.removePreDrawListener(webView, this);
            webView.finish(true);
        }
        return true;
    }
}
