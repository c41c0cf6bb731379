package com.daltedex.ads.naga.core;

import android.view.View;

/** The express template's close button shows after its delay. */
public class ShowCloseButtonTask implements Runnable {
    public final ColorConfigurableView view;

    public ShowCloseButtonTask(ColorConfigurableView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (ColorConfigurableView.getCloseButton(view) != null) {
            ColorConfigurableView.getCloseButton(view).setVisibility(View.VISIBLE);
        }
    }
}
