/*
 * Wraps a loaded full-screen video ad so it can be shown as a popup. Showing uses the activity
 * provided by TTPlatform when there is one; otherwise it parks the ad on TTRelayVideoPopupActivity
 * and starts that activity in a new task. On close it sends a broadcast limited to this package
 * that carries the ad's hash code. destroy clears the context reference and drops the ad.
 */
package com.eldedor.android.mediation.impl.tt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;

import java.lang.ref.WeakReference;

import to.jp.df.download.StringDecoder;

public class FullScreenVideoMaterial extends PopupMaterialImpl {

    public FullScreenVideoMaterial(TTFullScreenVideoAd fullScreenAd, Context context) {
        super();
        // The weak reference lets the Context be reclaimed; showAsPopup and onClose both check it
        // before use.
        this.contextRef = new WeakReference<>(context);
        this.fullScreenAd = fullScreenAd;
    }

    private TTFullScreenVideoAd fullScreenAd;
    private WeakReference<Context> contextRef;

    @Override
    public void destroy() {
        if (contextRef != null) {
            contextRef.clear();
        }
        fullScreenAd = null;
    }

    @Override
    public void onClose() {
        super.onClose();
        // After destroy or once the context is reclaimed, get returns null and no broadcast is
        // sent.
        Context context = contextRef.get();
        if (context != null) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), fullScreenAd.hashCode());
            // setPackage restricts delivery to receivers inside this app.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    @Override
    public boolean showAsPopup() {
        // Returns false without showing once destroyed or when the context is gone; true only
        // means a show was started.
        if (fullScreenAd == null || contextRef == null || contextRef.get() == null) {
            return false;
        }
        // With an activity at hand the ad is shown directly. From a non-activity context, Android
        // requires FLAG_ACTIVITY_NEW_TASK to start an activity, so the relay activity is launched
        // that way.
        Activity activity = TTPlatform.platformUniform.getActivityContext();
        if (activity != null) {
            fullScreenAd.showFullScreenVideoAd(activity);
        } else {
            TTRelayVideoPopupActivity.setPendingAd(fullScreenAd);
            Intent intent = new Intent(contextRef.get(), TTRelayVideoPopupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contextRef.get().startActivity(intent);
        }
        return true;
    }

    @Override
    public int getMaterialType() {
        return 43;
    }
}
