package com.daltedex.ads.naga.core;

/** Posts a message (a JSON text of a kind) to an ad's web page. */
public interface AdConfig {
    void postMessage(String message, String type);
}
