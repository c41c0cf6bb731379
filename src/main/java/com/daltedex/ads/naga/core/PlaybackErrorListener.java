package com.daltedex.ads.naga.core;

import android.media.MediaPlayer;

/** The video could not be played. */
public class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final SystemVideoPlayer player;

    public PlaybackErrorListener(SystemVideoPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        player.stopProgressTracking();
        if (player.playbackListener != null) {
            player.playbackListener.onVideoError();
        }
        return true;
    }
}
