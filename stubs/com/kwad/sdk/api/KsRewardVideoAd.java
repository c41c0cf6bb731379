// Stand-in for the Kuaishou ad SDK's KsRewardVideoAd: showing it opens a plain dialog that fires play start on
// show, ad click on a content click, and play end, reward and page dismiss when it is closed.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd {
    private final long posId;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isAdEnable() {
        return true;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        KsStandIn.show(activity, "reward video " + posId,
                () -> {
                    if (listener != null) listener.onVideoPlayStart();
                },
                () -> {
                    if (listener != null) listener.onAdClicked();
                },
                () -> {
                    if (listener != null) {
                        listener.onVideoPlayEnd();
                        listener.onRewardVerify();
                        listener.onPageDismiss();
                    }
                });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
