/*
 * Copies the web view's current height onto the host container's layout params so the container
 * matches its content; with no container nothing happens.
 */
package com.daltedex.ads.naga.core;

import android.view.ViewGroup;

import app.components.AdWebHost;

public class HeightSyncTask implements Runnable {
    public final AdWebHost owner;

    public HeightSyncTask(AdWebHost host) {
        this.owner = host;
    }

    @Override
    public void run() {
        if (AdWebHost.getContainer(owner) != null) {
            ViewGroup.LayoutParams layoutParams = AdWebHost.getContainer(owner).getLayoutParams();
            layoutParams.height = AdWebHost.getWebView(owner).getHeight();
            // Setting the params again requests a new layout, which changing the returned object
            // alone would not do.
            AdWebHost.getContainer(owner).setLayoutParams(layoutParams);
        }
    }
}
