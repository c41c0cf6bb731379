package com.daltedex.ads.naga.core;

/** Controls the video of a video ad container. */
public class ExpressVideoController implements VideoPlayer {
    public final AdContainerView2 container;

    public ExpressVideoController(AdContainerView2 container) {
        this.container = container;
    }

    @Override
    public void pause() {
        VideoAdContainer current = container.currentView;
        if (current != null && current.videoView != null && current.videoView.getPlayer() != null) {
            current.videoView.getPlayer().pause();
        }
    }
}
