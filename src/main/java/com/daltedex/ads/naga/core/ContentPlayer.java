package com.daltedex.ads.naga.core;

/** Plays a template video container's content. */
public class ContentPlayer implements ExpressPlayer {
    public final ContentView contentView;

    public ContentPlayer(ContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public void pause() {
        if (contentView.videoView != null && contentView.videoView.getPlayer() != null) {
            contentView.videoView.getPlayer().pause();
        }
    }
}
