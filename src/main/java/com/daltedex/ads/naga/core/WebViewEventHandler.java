package com.daltedex.ads.naga.core;

/** Sends a template page the video's events and the exposure/playback/dwell reports. */
public class WebViewEventHandler implements AdConfig {
    public final AdWebView webView;

    public WebViewEventHandler(AdWebView webView) {
        this.webView = webView;
    }

    public void handleEvent(String data, String event) {
        if (webView.jsBridge != null) {
            webView.jsBridge.dispatcher.dispatch(event, data == null ? "" : data);
        }
    }

    @Override
    public void postMessage(String message, String type) {
        handleEvent(message, type);
    }
}
