package com.daltedex.ads.naga.core;

import android.view.MotionEvent;
import android.view.View;

/** Records where the reward page's top notice was touched. */
public class ToastTouchListener implements View.OnTouchListener {
    public final RewardToastView view;

    public ToastTouchListener(RewardToastView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            RewardToastView.setClickPositions(view, ViewUtils.getTouchRegions(v, event));
        }
        return false;
    }
}
