package com.eldedor.android.mediation.impl.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

/** Loads a Pangle full screen video for a popup space; FullScreenVideoLoadListener reports. */
public class FullScreenVideoLoader extends LoadImpl {
    public FullScreenVideoLoader(int space, String placement, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }

    @Override
    public void requestMediation(Context context, int count) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlacement)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1)
                .build();
        TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(adSlot, new FullScreenVideoLoadListener(this, context));
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }

    @Override
    public int getSSPId() {
        return 107;
    }
}
