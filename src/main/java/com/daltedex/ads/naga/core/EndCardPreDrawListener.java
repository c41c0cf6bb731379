package com.daltedex.ads.naga.core;

import android.view.ViewTreeObserver;

/** An express end card on screen starts its button animation (once). */
public class EndCardPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final EndCardView2 view;

    public EndCardPreDrawListener(EndCardView2 view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        EndCardView2.removePreDrawListener(view, this);
        EndCardView2.startCtaAnimation(view);
        return true;
    }
}
