package com.eldedor.android.mediation.impl;

import android.content.Context;

/** Native ad layout for full screen: the media fills the screen. */
public class FullScreenStyle extends MaterialViewStyle {
    public FullScreenStyle(Context context) {
        super(context);
    }

    @Override
    protected int mediaHeightDp() {
        return android.view.ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
