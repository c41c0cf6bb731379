package com.daltedex.ads.naga.core;

/** Where an install failed: the external installer, the SDK itself, or the app is simply not installed. */
public enum FileTarget {
    EXTERNAL,
    INTERNAL,
    NOT_INSTALLED
}
