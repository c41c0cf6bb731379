package com.eldedor.android.mediation.impl.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

/** Loads a Pangle interstitial express ad; PopupAdListener renders it and reports. */
public class PopupLoadImpl extends LoadImpl {
    private PopupAdListener adListener;

    public PopupLoadImpl(int space, String placement, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }

    @Override
    public void requestMediation(Context context, int count) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlacement)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 300)
                .build();
        adListener = new PopupAdListener(this);
        adNative.loadInteractionExpressAd(adSlot, adListener);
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
