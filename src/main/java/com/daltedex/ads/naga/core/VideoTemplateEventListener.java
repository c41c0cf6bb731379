package com.daltedex.ads.naga.core;

/** A template video ad's playback: shown when it starts. */
public class VideoTemplateEventListener implements VideoListener {
    public final VideoTemplateView view;

    public VideoTemplateEventListener(VideoTemplateView view) {
        this.view = view;
    }

    @Override
    public void play() {
        view.markShown();
    }
}
