package com.daltedex.ads.naga.core;

/** The content a template video container plays: its video, and who hears its progress. */
public class ContentView {
    public final AdVideoView videoView;
    public Object stateListener;

    public ContentView(AdVideoView videoView) {
        this.videoView = videoView;
    }

    public void resume() {
        if (videoView != null && videoView.getPlayer() != null) {
            videoView.getPlayer().play();
        }
    }

    public static Object getStateListener(ContentView view) {
        return view.stateListener;
    }

    public static Object getStateHolder(ContentView view) {
        return view.stateListener;
    }
}
