/*
 * Requests one express template ad from the SDK for a placement, sized from the loader's template
 * size, and leaves the outcome to ExpressLoadListener. Timeouts and eCPM updates are reported as
 * unsupported. The expressAd field is filled in by the listener once ads arrive and is read again
 * when rendering completes.
 */
package com.eldedor.android.mediation.impl.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.eldedor.android.mediation.api.TemplateSize;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

import to.jp.df.download.StringDecoder;

public class ExpressLoader extends LoadImpl {
    public ExpressLoader(int i, String codeId, IMaterialLoaderType aimType) {
        super(i, codeId, aimType);
    }
    
    @Override
    public void requestMediation(Context context, int retryCount) {
        // Without a template size there is nothing to size the ad view by, so the request fails at
        // once and the SDK is never called.
        TemplateSize size = mTemplateSize;
        if (size == null) {
            onEcpmUpdateFailed();
            onLoadFailed(StringDecoder.decode(""));
            return;
        }

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);

        // Dividing by the pixel size of the one_dp resource converts the template's pixel size to
        // the units the slot expects. If that resource is 1dp at density 2.0, a 720 by 1280 px
        // template becomes 360 by 640.
        float density = context.getResources().getDimension(R.dimen.one_dp);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlacement)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(size.width / density, size.height / density)
                .setImageAcceptedSize(640, 320)
                .build();

        adNative.loadNativeExpressAd(adSlot, new ExpressLoadListener(this));
    }

    @Override
    public int getSSPId() {
        return 107;
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public void onTimeOut() {
    }

    @Override
    public boolean supportEcpmUpdate() {
        return false;
    }

    /**
     * Set by ExpressLoadListener just before rendering; null until an ad list arrives.
     */
    TTNativeExpressAd expressAd;
}
