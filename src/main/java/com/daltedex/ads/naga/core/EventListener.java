package com.daltedex.ads.naga.core;

/** Hears the events ad plugins raise (module, event name, JSON data). */
public interface EventListener {
    void onEvent(String module, String eventName, String json);
}
