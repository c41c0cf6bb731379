package com.daltedex.ads.naga.core;

import android.view.View;

/** A native ad's view is on screen: its impression is recorded on the view. */
public class ViewAttachCallback implements Runnable {
    public final AdViewHelper helper;
    public final View view;

    public ViewAttachCallback(AdViewHelper helper, View view) {
        this.helper = helper;
        this.view = view;
    }

    @Override
    public void run() {
        view.setTag(System.currentTimeMillis());
    }
}
