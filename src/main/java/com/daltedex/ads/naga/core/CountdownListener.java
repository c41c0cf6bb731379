package com.daltedex.ads.naga.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** An express end card's countdown ended: the ad's action runs. */
public class CountdownListener extends AnimatorListenerAdapter {
    public final EndCardView2 view;

    public CountdownListener(EndCardView2 view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (EndCardView2.isAttached(view) && !EndCardView2.isFinished(view)
                && EndCardView2.getProgressTracker(view) != null) {
            EndCardView2.getProgressTracker(view).handleClick();
        }
    }
}
