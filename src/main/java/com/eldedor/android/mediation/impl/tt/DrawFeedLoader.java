package com.eldedor.android.mediation.impl.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

/** Loads Pangle draw feed videos; DrawFeedLoadListener reports the best ones. */
public class DrawFeedLoader extends LoadImpl {
    public DrawFeedLoader(int space, String placement, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }

    @Override
    public void requestMediation(Context context, int count) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlacement)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(count)
                .build();
        TTAdSdk.getAdManager().createAdNative(context).loadDrawFeedAd(adSlot, new DrawFeedLoadListener(this, count));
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
