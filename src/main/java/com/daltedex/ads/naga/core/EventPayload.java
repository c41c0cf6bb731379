package com.daltedex.ads.naga.core;

/** How a plugin event is passed on: its kind and the key its data is encrypted with. */
public class EventPayload {
    public final int type;
    public final String content;

    public EventPayload(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
