package com.daltedex.ads.naga.core;

/** An ad the SDK hands to the app: it belongs to one ad session. */
public interface BaseAd {
    AdSession getSession();
}
