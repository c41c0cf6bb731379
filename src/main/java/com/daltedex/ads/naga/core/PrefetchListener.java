package com.daltedex.ads.naga.core;

/** Hears a prefetch's result. */
public class PrefetchListener {
    public boolean done;
    public boolean success;

    public void onResult(boolean success) {
        this.done = true;
        this.success = success;
    }
}
