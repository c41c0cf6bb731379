/*
 * Click listener that makes its BrowserActivity retry whenever the attached view is clicked.
 */
package com.daltedex.ads.naga.core;

import android.view.View;

import app.components.BrowserActivity;

public class ClickListenerWrapper implements View.OnClickListener {

    public final BrowserActivity target;

    public ClickListenerWrapper(BrowserActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.retry();
    }
}
