package com.daltedex.ads.naga.core;

import android.view.ViewTreeObserver;

/** Once drawn, the placeholder is sized like the video view (once). */
public class PlaceHolderPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final AdVideoView view;

    public PlaceHolderPreDrawListener(AdVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        AdVideoView.removePreDrawListener(view, this);
        if (view.placeHolderView != null && view.getWidth() > 0) {
            view.placeHolderView.getLayoutParams().width = view.getWidth();
            view.placeHolderView.getLayoutParams().height = view.getHeight();
            view.placeHolderView.requestLayout();
        }
        return true;
    }
}
