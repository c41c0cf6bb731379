package com.eldedor.android.mediation.impl;

import android.content.Context;

/** Native ad layout for the default popup: a large media frame. */
public class DefaultStyle extends MaterialViewStyle {
    public DefaultStyle(Context context) {
        super(context);
    }

    @Override
    protected int mediaHeightDp() {
        return 250;
    }
}
