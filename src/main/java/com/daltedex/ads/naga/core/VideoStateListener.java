package com.daltedex.ads.naga.core;

/** A native ad's video started: the helper applies the sound setting asked for before. */
public class VideoStateListener implements VideoListener {
    public final AdViewHelper helper;

    public VideoStateListener(AdViewHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onVideoPrepared(int duration) {
        if (helper.playing) {
            helper.setMuted(helper.clickable);
        }
    }
}
