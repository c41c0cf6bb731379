/*
 * Declares one load call per ad format, each paired with its own listener type through which
 * results arrive. Every listener has onError with an integer code and a message; banner,
 * interstitial and rewarded video listeners also get separate loaded and cached callbacks, native
 * and native express listeners receive lists of ads, and app native and splash listeners receive a
 * single ad.
 */
package com.daltedex.ads.naga;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 广告请求接口
 *
 */
public interface NagaAdLoader {

    void loadBannerAd(NagaAdSlot adSlot, BannerAdListener adListener);

    void loadInterstitialAd(NagaAdSlot adSlot, InterstitialAdListener adListener);

    void loadRewardedVideoAd(NagaAdSlot adSlot, RewardedVideoAdListener listener);

    /**
     * 拉取方法
     *
     * @param adSlot     广告位配置
     * @param adListener 广告监听器
     */
    void loadNativeAd(NagaAdSlot adSlot, NativeAdListener adListener);

    void loadNativeExpressAd(NagaAdSlot adSlot, NativeExpressAdListener adListener);

    void loadAppNativeAd(NagaAdSlot adSlot, AppNativeAdListener listener);

    void loadSplashAd(NagaAdSlot adSlot, SplashAdListener listener);

    interface BannerAdListener {

        void onError(int code, String message);

        void onBannerAdLoaded(BannerAd bannerAd);

        void onBannerAdCached();

    }

    interface InterstitialAdListener {

        void onError(int code, String message);

        void onInterstitialAdLoaded(InterstitialAd interstitialAd);

        void onInterstitialAdCached();
    }

    interface RewardedVideoAdListener {

        void onError(int code, String message);

        void onRewardedVideoAdLoaded(RewardedVideoAd rewardedVideoAd);

        void onRewardedVideoAdCached();
    }

    interface NativeAdListener {

        void onError(int code, String message);

        /**
         * Results arrive as a List, so one request can yield several native ads.
         */
        void onNativeAdLoad(List<NativeAd> ads);
    }

    interface NativeExpressAdListener {

        void onError(int code, String message);

        void onNativeExpressAdLoad(List<NativeExpressAd> ads);
    }

    interface AppNativeAdListener {

        void onError(int code, String message);

        void onAppAdLoaded(@NonNull AppNativeAd appNativeAd);
    }


    interface SplashAdListener {

        void onError(int code, String message);

        void onSplashAdLoaded(SplashAd splashAd);
    }

}
