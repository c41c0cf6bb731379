// Stand-in for the Kuaishou ad SDK's KsLoadManager: each load answers on the main thread with plain ads built
// from the scene (adNum ads for its placement), or with an error when the SDK is not initialised or the
// placement id is not positive.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    public static final int ERROR_NOT_INIT = 40001;
    public static final int ERROR_NO_AD = 40003;

    KsLoadManager() {
    }

    private static String check(KsScene scene) {
        if (!KsAdSDK.isInitialized()) {
            return "sdk not init";
        }
        if (scene == null || scene.getPosId() <= 0) {
            return "no ad for this placement";
        }
        return null;
    }

    private static int code(String error) {
        return KsAdSDK.isInitialized() ? ERROR_NO_AD : ERROR_NOT_INIT;
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        KsStandIn.post(() -> {
            String error = check(scene);
            if (error != null) {
                listener.onError(code(error), error);
                return;
            }
            List<KsRewardVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                ads.add(new KsRewardVideoAd(scene.getPosId()));
            }
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        KsStandIn.post(() -> {
            String error = check(scene);
            if (error != null) {
                listener.onError(code(error), error);
                return;
            }
            List<KsFullScreenVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                ads.add(new KsFullScreenVideoAd(scene.getPosId()));
            }
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        KsStandIn.post(() -> {
            String error = check(scene);
            if (error != null) {
                listener.onError(code(error), error);
                return;
            }
            List<KsNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                ads.add(new KsNativeAd(scene.getPosId(), i));
            }
            listener.onNativeAdLoad(ads);
        });
    }

    public void loadFeedAd(KsScene scene, FeedAdListener listener) {
        KsStandIn.post(() -> {
            String error = check(scene);
            if (error != null) {
                listener.onError(code(error), error);
                return;
            }
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                ads.add(new KsFeedAd(scene.getPosId()));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<? extends KsRewardVideoAd> adList);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }
}
