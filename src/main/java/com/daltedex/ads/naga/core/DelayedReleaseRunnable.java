package com.daltedex.ads.naga.core;

/** A video view detached for a while (not re-attached within the delay) lets its player go. */
public class DelayedReleaseRunnable implements Runnable {
    public final AdVideoView view;

    public DelayedReleaseRunnable(AdVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!AdVideoView.isAttached(view)) {
            view.release();
        }
    }
}
