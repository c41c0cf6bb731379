/*
 * Click listener that reloads the WebView of its BrowserActivity, fetched through the static
 * BrowserActivity.getWebView accessor on each click.
 */
package com.daltedex.ads.naga.core;

import android.view.View;

import app.components.BrowserActivity;

public class ReloadClickListener implements View.OnClickListener {

    public final BrowserActivity target;

    public ReloadClickListener(BrowserActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        BrowserActivity.getWebView(target)
                .reload();
    }
}
