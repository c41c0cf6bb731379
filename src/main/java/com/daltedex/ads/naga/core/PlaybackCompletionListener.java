package com.daltedex.ads.naga.core;

import android.media.MediaPlayer;

/** The video played to its end. */
public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SystemVideoPlayer player;

    public PlaybackCompletionListener(SystemVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.stopProgressTracking();
        if (player.playbackListener != null) {
            player.playbackListener.onPlayProgress(player.getDuration(), player.getDuration());
            player.playbackListener.onVideoComplete();
        }
    }
}
