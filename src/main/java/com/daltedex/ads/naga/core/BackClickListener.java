/*
 * Click listener that makes a tap on its view act like the back key on the held browser activity.
 */
package com.daltedex.ads.naga.core;

import android.view.View;

import app.components.BrowserActivity;

public class BackClickListener implements View.OnClickListener {
    public final BrowserActivity host;

    public BackClickListener(BrowserActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onBackPressed();
    }
}
