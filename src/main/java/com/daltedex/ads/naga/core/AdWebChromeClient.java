package com.daltedex.ads.naga.core;

import android.webkit.WebView;

/** A template page finished loading: the template is drawn. */
public class AdWebChromeClient extends BaseChromeClient {
    public final AdWebView owner;

    public AdWebChromeClient(AdWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100) {
            owner.ready = true;
        }
    }
}
