package com.daltedex.ads.naga.core;

import android.view.View;

/** The interstitial's close button. */
public class CloseAdClickListener implements View.OnClickListener {
    public final InterstitialListener listener;

    public CloseAdClickListener(InterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClose();
    }
}
