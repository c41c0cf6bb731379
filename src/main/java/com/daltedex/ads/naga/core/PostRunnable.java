package com.daltedex.ads.naga.core;

/** Delivers a message to the page (a javascript: url) on the web view's thread. */
public class PostRunnable implements Runnable {
    public final WebViewBridge bridge;
    public final String url;

    public PostRunnable(WebViewBridge bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    @Override
    public void run() {
        if (bridge.webView != null) {
            bridge.webView.loadUrl(url);
        }
    }
}
