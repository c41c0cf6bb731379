package com.daltedex.ads.naga.core;

import android.view.View;

/** A tap on the reward page's bottom bar. */
public class ViewClickListener2 implements View.OnClickListener {
    public final ToastBar bar;

    public ViewClickListener2(ToastBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        ToastBar.dispatchClick(bar);
    }
}
