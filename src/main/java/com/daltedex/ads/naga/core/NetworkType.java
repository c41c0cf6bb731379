package com.daltedex.ads.naga.core;

/** The device's network. */
public enum NetworkType {
    NONE,
    WIFI,
    MOBILE
}
