package com.daltedex.ads.naga.core;

import android.view.View;

/** Closes the reward page's bottom bar. */
public class CloseClickListener implements View.OnClickListener {
    public final ToastBar bar;

    public CloseClickListener(ToastBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        ToastBar.dispatchDismiss(bar);
    }
}
