/*
 * Reloads the web view of the given AdWebHost each time the view it is attached to is clicked.
 */
package com.daltedex.ads.naga.core;

import android.view.View;

import app.components.AdWebHost;

public class WebReloadClickListener implements View.OnClickListener {
    public final AdWebHost webHost;

    public WebReloadClickListener(AdWebHost webHost) {
        this.webHost = webHost;
    }

    @Override
    public void onClick(View view) {
        AdWebHost.getWebView(this.webHost).reload();
    }
}
