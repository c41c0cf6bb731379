package com.daltedex.ads.naga.core;

import android.view.ViewTreeObserver;

/** An HTML ad that is loaded and on screen counts as shown (once). */
public class HtmlAdPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final HtmlAdView view;

    public HtmlAdPreDrawListener(HtmlAdView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        if (HtmlAdView.isLoaded(view) && ViewUtils.isVisible(view, 1, 1)) {
            HtmlAdView.removePreDrawListener(view, this);
            view.markShown();
        }
        return true;
    }
}
