package com.daltedex.ads.naga.core;

import android.view.View;

/** A tap on the reward page's top notice. */
public class ToastClickListener implements View.OnClickListener {
    public final RewardToastView view;

    public ToastClickListener(RewardToastView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        RewardToastView.handleClick(view);
    }
}
