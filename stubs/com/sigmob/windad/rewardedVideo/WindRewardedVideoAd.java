// Stand-in for the Sigmob ad SDK's WindRewardedVideoAd: a load answers on the main thread (an error when the SDK was
// not started or the placement id is empty, else the placement becomes ready); show opens a plain dialog that fires
// play start on show, click on a content click, and play end and closed (reward complete) when it is closed.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindStandIn;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();

    private final Set<String> ready = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WindRewardAdRequest request) {
        WindStandIn.post(() -> {
            String pid = request == null ? null : request.getPlacementId();
            WindAdError error = !WindAds.sharedAds().isStarted() ? WindAdError.ERROR_NOT_INIT
                    : TextUtils.isEmpty(pid) ? WindAdError.ERROR_PLACEMENT_EMPTY : null;
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onVideoAdLoadError(error, pid);
                return;
            }
            ready.add(pid);
            listener.onVideoAdPreLoadSuccess(pid);
            listener.onVideoAdLoadSuccess(pid);
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public boolean show(Activity activity, WindRewardAdRequest request) {
        final String pid = request == null ? null : request.getPlacementId();
        if (activity == null || !ready.remove(pid)) {
            if (listener != null) listener.onVideoAdPlayError(WindAdError.ERROR_NOT_READY, pid);
            return false;
        }
        WindStandIn.show(activity, "reward video " + pid,
                () -> {
                    if (listener != null) listener.onVideoAdPlayStart(pid);
                },
                () -> {
                    if (listener != null) listener.onVideoAdClicked(pid);
                },
                () -> {
                    if (listener != null) {
                        listener.onVideoAdPlayEnd(pid);
                        listener.onVideoAdClosed(new WindRewardInfo(true), pid);
                    }
                });
        return true;
    }
}
