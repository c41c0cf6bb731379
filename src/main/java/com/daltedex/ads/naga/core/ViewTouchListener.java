package com.daltedex.ads.naga.core;

import android.view.MotionEvent;
import android.view.View;

/** Records where the reward page's bottom bar was touched. */
public class ViewTouchListener implements View.OnTouchListener {
    public final ToastBar bar;

    public ViewTouchListener(ToastBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ToastBar.setRegions(bar, ViewUtils.getTouchRegions(v, event));
        }
        return false;
    }
}
