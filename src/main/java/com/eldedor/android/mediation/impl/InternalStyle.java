package com.eldedor.android.mediation.impl;

import android.content.Context;

/** Native ad layout for the app's own ads: a medium media frame. */
public class InternalStyle extends MaterialViewStyle {
    public InternalStyle(Context context) {
        super(context);
    }

    @Override
    protected int mediaHeightDp() {
        return 180;
    }
}
