// Stand-in for the Pangle ad SDK's TTAdNative: each load answers on the main thread with plain ads built from the
// slot (adCount ads for its code id), or with an error when the SDK is not initialised or the code id is empty.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public static final int ERROR_NOT_INIT = 40000;
    public static final int ERROR_NO_AD = 20001;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private static String check(AdSlot slot) {
        if (!TTAdSdk.isInitSuccess()) {
            return "sdk not init";
        }
        if (slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
            return "no ad for this code id";
        }
        return null;
    }

    private static int code() {
        return TTAdSdk.isInitSuccess() ? ERROR_NO_AD : ERROR_NOT_INIT;
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener, int type) {
        TTStandIn.post(() -> {
            String error = check(slot);
            if (error != null) {
                listener.onError(code(), error);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                ads.add(new TTNativeExpressAd(context, slot, type));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, 5);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, 1);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, 2);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, 9);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        TTStandIn.post(() -> {
            String error = check(slot);
            if (error != null) {
                listener.onError(code(), error);
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot));
            listener.onFullScreenVideoCached();
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        TTStandIn.post(() -> {
            String error = check(slot);
            if (error != null) {
                listener.onError(code(), error);
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        });
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        TTStandIn.post(() -> {
            String error = check(slot);
            if (error != null) {
                listener.onError(code(), error);
                return;
            }
            listener.onSplashAdLoad(new TTSplashAd(context, slot));
        });
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        loadSplashAd(slot, listener);
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        TTStandIn.post(() -> {
            String error = check(slot);
            if (error != null) {
                listener.onError(code(), error);
                return;
            }
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                ads.add(new TTDrawFeedAd(slot));
            }
            listener.onDrawFeedAdLoad(ads);
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }
}
