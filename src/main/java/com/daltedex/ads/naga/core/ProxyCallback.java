/*
 * Holds a reference to an ad web host as a WebBridge callback.
 */
package com.daltedex.ads.naga.core;

import app.components.AdWebHost;

public class ProxyCallback implements WebBridge.Callback {
    public final AdWebHost target;

    public ProxyCallback(AdWebHost host) {
        this.target = host;
    }
}
