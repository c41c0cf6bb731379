package com.eldedor.android.mediation.impl;

import android.content.Context;

/** Native ad layout for a banner: a small media strip, no description. */
public class BannerStyle extends MaterialViewStyle {
    public BannerStyle(Context context) {
        super(context);
    }

    @Override
    protected int mediaHeightDp() {
        return 60;
    }

    @Override
    protected boolean showDescription() {
        return false;
    }
}
