package com.daltedex.ads.naga.core;

/** The base of the ads handed to the app: the session they show. */
public abstract class AdBase implements BaseAd {
    public final AdSession session;

    public AdBase(AdSession session) {
        this.session = session;
    }

    @Override
    public AdSession getSession() {
        return session;
    }

    public AdSession getAdSession() {
        return session;
    }
}
