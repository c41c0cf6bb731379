package com.daltedex.ads.naga.core;

/** Events of an ad's landing page that are reported. */
public final class WebEventType {
    private WebEventType() {
    }

    public enum Stage {
        PAGE_STARTED,
        PAGE_FINISHED,
        URL_LOADING,
        REQUEST
    }
}
