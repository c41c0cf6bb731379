package com.daltedex.ads.naga.core;

import android.webkit.JavascriptInterface;

/** What a template page may call: it tells the SDK which function receives the SDK's events. */
public class JsBridge {
    public final BridgeHost host;

    public JsBridge(BridgeHost host) {
        this.host = host;
    }

    @JavascriptInterface
    public void register(String function) {
        host.invokeJs = function;
    }
}
