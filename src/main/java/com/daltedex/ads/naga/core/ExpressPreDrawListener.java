package com.daltedex.ads.naga.core;

import android.view.ViewTreeObserver;

/** An express image ad on screen counts as shown (once). */
public class ExpressPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ExpressAdView view;

    public ExpressPreDrawListener(ExpressAdView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        if (view.isShown()) {
            ExpressAdView.removePreDrawListener(view, this);
            view.adReady = true;
            view.markShown();
        }
        return true;
    }
}
