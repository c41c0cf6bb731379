package com.daltedex.ads.plg.api;

/** An ad plugin loaded by the SDK: it gets the SDK's messages. */
public interface Plugin {
    void postMessage(String message);
}
