package com.eldedor.android.mediation.impl.tc;

import android.content.Context;

import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/** A GDT reward video; also the listener of its RewardVideoAD, from the load to the close. */
public class RewardVideoMaterial extends IncentiveMaterialImpl implements RewardVideoADListener {
    private final RewardVideoLoader loader;
    private RewardVideoAD ad;
    private boolean loaded;
    private boolean rewarded;

    RewardVideoMaterial(RewardVideoLoader loader) {
        this.loader = loader;
    }

    void setAd(RewardVideoAD ad) {
        this.ad = ad;
    }

    @Override
    public boolean show(Context context) {
        if (ad == null) {
            onClose();
            return false;
        }
        ad.showAD();
        return true;
    }

    @Override
    public void onADLoad() {
        if (!loaded) {
            loaded = true;
            loader.onLoadSucceed(this);
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onADExpose() {
        onSSPShown();
        TCPlatform.platformUniform.trackAdExpose(ad, this);
    }

    @Override
    public void onReward() {
        rewarded = true;
        onRewarded(0, "");
    }

    @Override
    public void onADClick() {
        onClick();
        TCPlatform.platformUniform.trackAdClick(this);
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onADClose() {
        if (!rewarded) {
            onDismiss();
        }
        onClose();
    }

    @Override
    public void onError(AdError error) {
        if (!loaded) {
            loader.onLoadFailed(error == null ? 0 : error.getErrorCode(), error == null ? null : error.getErrorMsg());
        }
    }

    @Override
    public int getMaterialType() {
        return 59;
    }

    @Override
    public void destroy() {
        ad = null;
    }
}
