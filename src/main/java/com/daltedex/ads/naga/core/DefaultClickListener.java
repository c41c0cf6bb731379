package com.daltedex.ads.naga.core;

import android.view.View;

/** A tap on an express template: the ad's click. */
public class DefaultClickListener implements View.OnClickListener {
    public final ColorConfigurableView view;

    public DefaultClickListener(ColorConfigurableView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onActionTriggered(to.jp.df.download.StringDecoder.decode(""));
    }
}
