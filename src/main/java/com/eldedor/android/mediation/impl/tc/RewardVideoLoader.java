package com.eldedor.android.mediation.impl.tc;

import android.content.Context;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/** Loads a GDT reward video; its listener is the material, which reports the load back here. */
public class RewardVideoLoader extends LoadImpl {
    public RewardVideoLoader(int space, String placement, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }

    @Override
    public void requestMediation(Context context, int count) {
        RewardVideoMaterial material = new RewardVideoMaterial(this);
        RewardVideoAD rewardVideoAD = new RewardVideoAD(context, TCPlatform.appId, mPlacement, material);
        material.setAd(rewardVideoAD);
        rewardVideoAD.loadAD();
    }

    @Override
    public int getSSPId() {
        return 101;
    }
}
