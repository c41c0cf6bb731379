package com.daltedex.ads.naga.core;

/** The ad's image was prefetched (or not): the listener hears it, the ad's content notes it. */
public class PrefetchCallback {
    public final PrefetchListener listener;
    public final AdConfig2 config;

    public PrefetchCallback(PrefetchListener listener, AdConfig2 config) {
        this.listener = listener;
        this.config = config;
    }

    public void onResult(boolean success) {
        config.interceptResult = String.valueOf(success);
        listener.onResult(success);
    }
}
