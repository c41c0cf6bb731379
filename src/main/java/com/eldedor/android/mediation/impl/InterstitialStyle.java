package com.eldedor.android.mediation.impl;

import android.content.Context;

/** Native ad layout for an interstitial: a large media frame. */
public class InterstitialStyle extends MaterialViewStyle {
    public InterstitialStyle(Context context) {
        super(context);
    }

    @Override
    protected int mediaHeightDp() {
        return 250;
    }
}
