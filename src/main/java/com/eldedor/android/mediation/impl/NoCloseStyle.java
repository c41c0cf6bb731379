package com.eldedor.android.mediation.impl;

import android.content.Context;

/** Native ad layout for a popup without close button: a large media frame. */
public class NoCloseStyle extends MaterialViewStyle {
    public NoCloseStyle(Context context) {
        super(context);
    }

    @Override
    protected int mediaHeightDp() {
        return 250;
    }
}
