// Stand-in for the Tencent GDT ad SDK's RewardVideoAD: loadAD answers on the main thread (onError for an empty
// placement); showAD shows a plain dialog on an Activity context (show/expose on show, click on a content click,
// video complete, reward and close when closed), or runs those callbacks at once on another context.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.GdtStandIn;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        GdtStandIn.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(5004, "no ad for this placement"));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        if (!loaded) {
            listener.onError(new AdError(4014, "ad not loaded"));
            return;
        }
        loaded = false;
        Runnable onShow = () -> {
            listener.onADShow();
            listener.onADExpose();
        };
        Runnable onClose = () -> {
            listener.onVideoComplete();
            listener.onReward();
            listener.onADClose();
        };
        if (context instanceof Activity) {
            GdtStandIn.show((Activity) context, "reward video " + posId, onShow, listener::onADClick, onClose);
        } else {
            onShow.run();
            onClose.run();
        }
    }
}
