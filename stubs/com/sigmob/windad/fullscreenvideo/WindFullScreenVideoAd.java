// Stand-in for the Sigmob ad SDK's WindFullScreenVideoAd: a load answers on the main thread (an error when the SDK
// was not started or the placement id is empty, else the placement becomes ready); show opens a plain dialog that
// fires play start on show, click on a content click, and play end and closed when it is closed.
package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindStandIn;

import java.util.HashSet;
import java.util.Set;

public class WindFullScreenVideoAd {
    private static final WindFullScreenVideoAd INSTANCE = new WindFullScreenVideoAd();

    private final Set<String> ready = new HashSet<>();
    private WindFullScreenVideoAdListener listener;

    public static WindFullScreenVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindFullScreenVideoAdListener(WindFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WindFullScreenAdRequest request) {
        WindStandIn.post(() -> {
            String pid = request == null ? null : request.getPlacementId();
            WindAdError error = !WindAds.sharedAds().isStarted() ? WindAdError.ERROR_NOT_INIT
                    : TextUtils.isEmpty(pid) ? WindAdError.ERROR_PLACEMENT_EMPTY : null;
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onFullScreenVideoAdLoadError(error, pid);
                return;
            }
            ready.add(pid);
            listener.onFullScreenVideoAdPreLoadSuccess(pid);
            listener.onFullScreenVideoAdLoadSuccess(pid);
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public boolean show(Activity activity, WindFullScreenAdRequest request) {
        final String pid = request == null ? null : request.getPlacementId();
        if (activity == null || !ready.remove(pid)) {
            if (listener != null) listener.onFullScreenVideoAdPlayError(WindAdError.ERROR_NOT_READY, pid);
            return false;
        }
        WindStandIn.show(activity, "full screen video " + pid,
                () -> {
                    if (listener != null) listener.onFullScreenVideoAdPlayStart(pid);
                },
                () -> {
                    if (listener != null) listener.onFullScreenVideoAdClicked(pid);
                },
                () -> {
                    if (listener != null) {
                        listener.onFullScreenVideoAdPlayEnd(pid);
                        listener.onFullScreenVideoAdClosed(pid);
                    }
                });
        return true;
    }
}
