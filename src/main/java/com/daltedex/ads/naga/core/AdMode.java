package com.daltedex.ads.naga.core;

/** How an app download is shown (AdRequestBuilder: placement setting 0 = DEFAULT, otherwise ALTERNATE). */
public enum AdMode {
    DEFAULT,
    ALTERNATE
}
