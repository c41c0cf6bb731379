package com.daltedex.ads.naga.core;

/** An express end card detached for a while lets its video and animations go. */
public class AutoHideTask implements Runnable {
    public final EndCardView2 view;

    public AutoHideTask(EndCardView2 view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!EndCardView2.isAttached(view)) {
            view.releaseResources();
        }
    }
}
