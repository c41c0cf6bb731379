/*
 * Click listener that hands every tap on its view to the held interstitial activity's onClose
 * method and keeps no other state.
 */
package com.daltedex.ads.naga.core;

import android.view.View;

import app.components.InterstitialAdActivity;

public class ActionClickListener implements View.OnClickListener {
    public final InterstitialAdActivity target;

    public ActionClickListener(InterstitialAdActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onClose();
    }
}
