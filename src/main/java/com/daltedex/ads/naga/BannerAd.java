package com.daltedex.ads.naga;

/** A banner ad (NagaAdLoader.loadBannerAd). */
public interface BannerAd {
}
