package com.daltedex.ads.naga.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** An express end card's button animation ended: it runs again while the card is shown. */
public class CtaAnimatorListener extends AnimatorListenerAdapter {
    public final EndCardView2 view;

    public CtaAnimatorListener(EndCardView2 view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (EndCardView2.isAttached(view) && !EndCardView2.isFinished(view)) {
            animation.start();
        }
    }
}
