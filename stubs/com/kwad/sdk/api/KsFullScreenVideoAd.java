// Stand-in for the Kuaishou ad SDK's KsFullScreenVideoAd: showing it opens a plain dialog that fires play start on
// show, ad click on a content click, and play end and page dismiss when it is closed.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd {
    private final long posId;
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(long posId) {
        this.posId = posId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isAdEnable() {
        return true;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        KsStandIn.show(activity, "full screen video " + posId,
                () -> {
                    if (listener != null) listener.onVideoPlayStart();
                },
                () -> {
                    if (listener != null) listener.onAdClicked();
                },
                () -> {
                    if (listener != null) {
                        listener.onVideoPlayEnd();
                        listener.onPageDismiss();
                    }
                });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
