package com.daltedex.ads.naga;

/** A splash ad (NagaAdLoader.loadSplashAd). */
public interface SplashAd {
}
