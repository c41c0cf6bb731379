package com.daltedex.ads.naga.core;

/** An HTML ad detached for a while (not re-attached) lets its web view go. */
public class HtmlAdDetachTask implements Runnable {
    public final HtmlAdView view;

    public HtmlAdDetachTask(HtmlAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!HtmlAdView.isAttached(view)) {
            view.destroy();
        }
    }
}
