package com.daltedex.ads.naga.core;

import android.view.MotionEvent;
import android.view.View;

/** Records where a call-to-action button was touched, for the click macros. */
public class CtaTouchListener implements View.OnTouchListener {
    public final RewardAdView rewardView;
    public final ToastBar toastBar;

    public CtaTouchListener(RewardAdView view) {
        this.rewardView = view;
        this.toastBar = null;
    }

    public CtaTouchListener(ToastBar bar) {
        this.rewardView = null;
        this.toastBar = bar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (rewardView != null) {
                rewardView.touchRegions = ViewUtils.getTouchRegions(v, event);
            } else if (toastBar != null) {
                ToastBar.setRegions(toastBar, ViewUtils.getTouchRegions(v, event));
            }
        }
        return false;
    }
}
