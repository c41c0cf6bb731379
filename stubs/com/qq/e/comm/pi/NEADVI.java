// Stand-in for the Tencent GDT ad SDK's NEADVI (the native express ad view delegate): render() answers with render
// success, puts a plain text view in the ad view, and fires exposure once attached and click when clicked.
package com.qq.e.comm.pi;

import android.view.View;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.GdtStandIn;

public class NEADVI {
    private final NEADI neadi;
    private final NativeExpressADView adView;
    private boolean destroyed;
    private boolean rendered;

    public NEADVI(NEADI neadi, NativeExpressADView adView) {
        this.neadi = neadi;
        this.adView = adView;
    }

    private NativeExpressAD.NativeExpressADListener listener() {
        return destroyed || neadi == null ? null : neadi.getListener();
    }

    public void render() {
        GdtStandIn.post(() -> {
            NativeExpressAD.NativeExpressADListener l = listener();
            if (l == null) {
                return;
            }
            l.onRenderSuccess(adView);
            if (!rendered) {
                rendered = true;
                View content = GdtStandIn.adView(adView.getContext(), "express ad");
                content.setOnClickListener(v -> {
                    NativeExpressAD.NativeExpressADListener cl = listener();
                    if (cl != null) cl.onADClicked(adView);
                });
                adView.addView(content);
                GdtStandIn.onAttached(adView, () -> {
                    NativeExpressAD.NativeExpressADListener sl = listener();
                    if (sl != null) sl.onADExposure(adView);
                });
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public void preloadVideo() {
    }

    public void reportAdNegative() {
        NativeExpressAD.NativeExpressADListener l = listener();
        if (l != null) l.onADClosed(adView);
    }

    public void setAdListener(NativeExpressAD.ADListenerAdapter adapter) {
    }

    public void setAdSize(ADSize size) {
    }
}
