package com.eldedor.android.mediation.impl.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.StripLoadImpl;

/** Loads a Pangle banner express ad of the space's banner size; StripAdListener renders it and reports. */
public class StripLoadImpl2 extends StripLoadImpl {
    private StripAdListener adListener;

    public StripLoadImpl2(int space, String placement, StripSize stripSize, IMaterialLoaderType loaderType) {
        super(space, placement, stripSize, loaderType);
    }

    @Override
    public void requestMediation(Context context, int count) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlacement)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(mStripSize.width, mStripSize.height)
                .build();
        adListener = new StripAdListener(this);
        adNative.loadBannerExpressAd(adSlot, adListener);
    }

    /** The eCPM the ad reported; 0 when unknown. */
    void setEcpm(int ecpm) {
        if (ecpm > 0) {
            onEcpmUpdated(ecpm);
        } else {
            onEcpmUpdateFailed();
        }
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }

    @Override
    public int getSSPId() {
        return 107;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adListener != null) {
            adListener.release();
        }
    }
}
