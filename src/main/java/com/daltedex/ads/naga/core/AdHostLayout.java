package com.daltedex.ads.naga.core;

import android.content.Context;
import android.widget.FrameLayout;

/** A container that hosts an ad view and is told when the ad inside is clicked. */
public class AdHostLayout extends FrameLayout {
    public Runnable onClick;

    public AdHostLayout(Context context) {
        super(context);
    }

    public void onChildClicked() {
        if (onClick != null) {
            onClick.run();
        }
    }
}
