package com.daltedex.ads.naga.core;

/** A template video ad ended. */
public class VideoTemplatePlaybackListener implements VideoListener {
    public final VideoTemplateView view;

    public VideoTemplatePlaybackListener(VideoTemplateView view) {
        this.view = view;
    }

    @Override
    public void onVideoComplete() {
        AdVideoView video = VideoTemplateView.getVideoView(view);
        if (video != null) {
            video.setPlaceHolderVisibility(true);
        }
    }
}
