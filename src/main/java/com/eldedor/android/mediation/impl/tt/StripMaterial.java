package com.eldedor.android.mediation.impl.tt;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.eldedor.android.mediation.impl.StripMaterialImpl;

/** A rendered Pangle express banner. */
public class StripMaterial extends StripMaterialImpl {
    private TTNativeExpressAd expressAd;
    private View view;

    StripMaterial(TTNativeExpressAd expressAd, View view) {
        this.expressAd = expressAd;
        this.view = view;
    }

    @Override
    public View getAdView() {
        return view;
    }

    @Override
    public boolean addStrip(ViewGroup layout) {
        if (view == null || layout == null) {
            return false;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        layout.addView(view);
        return true;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public int getMaterialType() {
        return 46;
    }

    @Override
    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        view = null;
    }
}
