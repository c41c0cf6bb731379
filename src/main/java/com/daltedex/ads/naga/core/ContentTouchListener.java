package com.daltedex.ads.naga.core;

import android.view.MotionEvent;
import android.view.View;

/** Records where the rewarded video's bar was touched, for the click macros. */
public class ContentTouchListener implements View.OnTouchListener {
    public final RewardAdView view;

    public ContentTouchListener(RewardAdView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.touchRegions = ViewUtils.getTouchRegions(v, event);
        }
        return false;
    }
}
