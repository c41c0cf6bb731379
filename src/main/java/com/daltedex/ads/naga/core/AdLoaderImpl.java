package com.daltedex.ads.naga.core;

import android.content.Context;

import com.daltedex.ads.naga.NagaAdLoader;
import com.daltedex.ads.naga.NagaAdSlot;
import com.daltedex.ads.naga.NativeAd;
import com.daltedex.ads.naga.NativeExpressAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's ad loader (NagaAds.createAdLoader): requests ads of a format for a slot (AdLoader) and hands them to
 * the app as the format's ad objects; the app-install ad comes from the downloaded, not installed apps.
 */
public class AdLoaderImpl implements NagaAdLoader {
    /** The ad format sent with a request (AdRequest.adType), as AdUtils.createAdView reads the ad's type. */
    public static final int TYPE_BANNER = 2;
    public static final int TYPE_INTERSTITIAL = 4;
    public static final int TYPE_NATIVE = 16;
    public static final int TYPE_EXPRESS = 32;
    public static final int TYPE_REWARDED_VIDEO = 64;
    public static final int TYPE_SPLASH = 128;

    public final Context context;

    public AdLoaderImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadBannerAd(NagaAdSlot adSlot, BannerAdListener adListener) {
        // no banner ad object exists in this SDK version
        adListener.onError(AdErrorCode.UNSUPPORTED_AD.code, AdErrorCode.UNSUPPORTED_AD.message);
    }

    @Override
    public void loadInterstitialAd(NagaAdSlot adSlot, final InterstitialAdListener adListener) {
        new AdLoader().load(context, AdRequest.fromSlot(TYPE_INTERSTITIAL, adSlot), new AdLoader.Callback() {
            @Override
            public void onSuccess(List<AdSession> ads) {
                AdSession session = ads.get(0);
                InterstitialAdImpl ad = new InterstitialAdImpl(session);
                session.callback = ad.callback;
                adListener.onInterstitialAdLoaded(ad);
                adListener.onInterstitialAdCached();
            }

            @Override
            public void onFailure(AdErrorCode error) {
                adListener.onError(error.code, error.message);
            }
        });
    }

    @Override
    public void loadRewardedVideoAd(NagaAdSlot adSlot, final RewardedVideoAdListener listener) {
        new AdLoader().load(context, AdRequest.fromSlot(TYPE_REWARDED_VIDEO, adSlot), new AdLoader.Callback() {
            @Override
            public void onSuccess(List<AdSession> ads) {
                AdSession session = ads.get(0);
                RewardedVideoAdImpl ad = new RewardedVideoAdImpl(session);
                session.callback = ad.callbacks;
                listener.onRewardedVideoAdLoaded(ad);
                listener.onRewardedVideoAdCached();
            }

            @Override
            public void onFailure(AdErrorCode error) {
                listener.onError(error.code, error.message);
            }
        });
    }

    @Override
    public void loadNativeAd(NagaAdSlot adSlot, final NativeAdListener adListener) {
        new AdLoader().load(context, AdRequest.fromSlot(TYPE_NATIVE, adSlot), new AdLoader.Callback() {
            @Override
            public void onSuccess(List<AdSession> ads) {
                List<NativeAd> out = new ArrayList<>();
                for (AdSession session : ads) {
                    out.add(new NativeAdImpl(session));
                }
                adListener.onNativeAdLoad(out);
            }

            @Override
            public void onFailure(AdErrorCode error) {
                adListener.onError(error.code, error.message);
            }
        });
    }

    @Override
    public void loadNativeExpressAd(NagaAdSlot adSlot, final NativeExpressAdListener adListener) {
        new AdLoader().load(context, AdRequest.fromSlot(TYPE_EXPRESS, adSlot), new AdLoader.Callback() {
            @Override
            public void onSuccess(List<AdSession> ads) {
                List<NativeExpressAd> out = new ArrayList<>();
                for (AdSession session : ads) {
                    out.add(new NativeExpressAdImpl(session));
                }
                adListener.onNativeExpressAdLoad(out);
            }

            @Override
            public void onFailure(AdErrorCode error) {
                adListener.onError(error.code, error.message);
            }
        });
    }

    @Override
    public void loadAppNativeAd(NagaAdSlot adSlot, AppNativeAdListener listener) {
        AdRegistry.INSTANCE.loadAd(new AppAdRequest(listener));
    }

    @Override
    public void loadSplashAd(NagaAdSlot adSlot, SplashAdListener listener) {
        SplashAdController controller = new SplashAdController(context);
        controller.splashListener = listener;
        controller.adHolder = new SplashAdHolder();
        controller.loader = AdRequest.fromSlot(TYPE_SPLASH, adSlot);
        controller.startLoad();
    }

    /** An app-install ad request waiting for AdRegistry's answer. */
    public static class AppAdRequest implements AdRegistry.Callback2 {
        public final AppNativeAdListener listener;

        public AppAdRequest(AppNativeAdListener listener) {
            this.listener = listener;
        }
    }
}
