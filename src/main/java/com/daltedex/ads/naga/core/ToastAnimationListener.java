package com.daltedex.ads.naga.core;

import android.view.animation.Animation;

/** The reward page's top notice slid in. */
public class ToastAnimationListener implements Animation.AnimationListener {
    public final RewardToastView view;

    public ToastAnimationListener(RewardToastView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
