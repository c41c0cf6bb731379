/*
 * Requests one express draw-feed ad for a strip placement and leaves the outcome to
 * StripExpressLoadListener. The accepted view size comes from the template size when one is set,
 * and otherwise from the screen size minus the status bar, both divided by the one_dp dimension.
 * Timeouts and eCPM updates are reported as unsupported, and expressAd holds the ad the listener
 * picks.
 */
package com.eldedor.android.mediation.impl.tt;

import android.content.Context;
import android.content.res.Resources;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.api.TemplateSize;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.StripLoadImpl;

import to.jp.df.download.StringDecoder;

public class StripExpressLoader extends StripLoadImpl {

    public StripExpressLoader(int sequence, String codeId, StripSize stripSize, IMaterialLoaderType aimType) {
        super(sequence, codeId, stripSize, aimType);
    }

    @Override
    public void requestMediation(final Context context, int retryCount) {
        TemplateSize currentSize = mTemplateSize;
        // density is the pixel size of the one_dp resource; every pixel width and height below is
        // divided by it.
        float density = context.getResources().getDimension(R.dimen.one_dp);
        float expressViewWidth;
        float expressViewHeight;
        // With no template size the ad fills the screen width and the height left below the status
        // bar. For example, a 1080 by 2340 px screen with a 66 px status bar and a one_dp of 3 px
        // gives 360 by 758.
        if (currentSize == null) {
            expressViewWidth = context.getResources().getDisplayMetrics().widthPixels / density;
            expressViewHeight = (context.getResources().getDisplayMetrics().heightPixels - getStatusBarHeight(context)) / density;
        } else {
            expressViewWidth = currentSize.width / density;
            expressViewHeight = currentSize.height / density;
        }

        // A fresh listener is created per request and holds this loader as its owner.
        TTAdSdk.getAdManager().createAdNative(context).loadExpressDrawFeedAd(new AdSlot.Builder()
                .setCodeId(mPlacement)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, 320)
                .build(), new StripExpressLoadListener(this));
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
     * Returns a height in pixels, or 0 when the identifier is not found or the lookup throws
     * NotFoundException. A 0 result makes the fallback size use the full screen height.
     */
    public int getStatusBarHeight(Context context) {
        // Looks up a system dimension resource by name; 0 when it is missing.
        int resourceId = context.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        if (resourceId > 0) {
            try {
                return context.getResources().getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Set by StripExpressLoadListener to the highest-eCPM ad before it is rendered.
     */
    TTNativeExpressAd expressAd;
}
