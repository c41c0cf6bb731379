package com.daltedex.ads.naga.core;

/** The SDK side of a template page's bridge: sends the page events as javascript calls. */
public class BridgeHost {
    public final AdWebView webView;
    /** The page's function that receives events. */
    public String invokeJs;
    public final Dispatcher dispatcher = new Dispatcher();

    public BridgeHost(AdWebView webView) {
        this.webView = webView;
    }

    public final class Dispatcher {
        /** Calls the page's event function with an event and its data. */
        public void dispatch(String event, String data) {
            final String js = "javascript:" + invokeJs + "('" + event + "','" + data + "')";
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(js);
                }
            });
        }
    }
}
