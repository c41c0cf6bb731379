/*
 * Same relay pattern for full screen video popups. prepare keeps one SigmobPopupMaterial and one
 * WindFullScreenAdRequest in static fields, overwriting any earlier pair. onCreate hands the
 * stored request to the SDK's shared full screen instance to show with this activity, then
 * finishes unconditionally. When show returns false, the material's onClose is called, so a failed
 * show ends as a close on the material. The static pair is not cleared, so each launch uses
 * whatever was last prepared.
 */
package com.eldedor.android.mediation.impl.sigmob;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.eldedor.android.mediation.impl.PopupMaterialImpl;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;

import java.util.HashMap;

import to.jp.df.download.StringDecoder;
import to.jp.df.download.Checks;

public final class SigmobRelayVideoPopupActivity extends Activity {
    private WindFullScreenAdRequest currentRequest;
    private static WindFullScreenAdRequest pendingAdRequest;
    private static SigmobPopupMaterial popupListener;

    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The relay window itself takes no touches
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        currentRequest = pendingAdRequest;
        if (currentRequest != null) {
            if (!WindFullScreenVideoAd.sharedInstance().show(SigmobRelayVideoPopupActivity.this, currentRequest)) {
                PopupMaterialImpl listener = popupListener;
                if (listener != null) {
                    listener.onClose();
                }
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance reference is dropped on destroy; the static pending request stays for
        // the next launch.
        currentRequest = null;
    }

    public static final void prepare(SigmobPopupMaterial material, WindFullScreenAdRequest ad) {
        Companion.prepare(material, ad);
    }

    public static final class Companion {

        private Companion() {}

        public final void prepare(SigmobPopupMaterial material, WindFullScreenAdRequest ad) {
            Checks.checkParameterNotNull(material, StringDecoder.decode(""));
            Checks.checkParameterNotNull(ad, StringDecoder.decode(""));
            popupListener = material;
            pendingAdRequest = ad;
        }
    }

    private HashMap viewCache;

    public View findCachedView(int i) {
        if (viewCache == null) viewCache = new HashMap();
        View view = (View) viewCache.get(i);
        if (view == null) {
            // The cache keys by the boxed id; a missing view is stored as null and is looked up
            // again on the next call.
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
