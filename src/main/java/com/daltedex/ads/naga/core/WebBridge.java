package com.daltedex.ads.naga.core;

/** The bridge between the SDK and an ad page. */
public final class WebBridge {
    private WebBridge() {
    }

    /** Told about the page's events. */
    public interface Callback {
    }
}
