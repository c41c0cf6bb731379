package com.daltedex.ads.naga.core;

import android.view.ViewTreeObserver;

/** An image ad on screen counts as shown (once); an interstitial may then be closed. */
public class ImageAdPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ImageAdView2 view;

    public ImageAdPreDrawListener(ImageAdView2 view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        if (ImageAdView2.isActive(view) && view.isShown()) {
            ImageAdView2.removePreDrawListener(view, this);
            view.markShown();
            if (view.stateListener instanceof InterstitialListener) {
                ((InterstitialListener) view.stateListener).setCanClose(true);
            }
        }
        return true;
    }
}
