package com.daltedex.ads.naga.core;

import android.media.MediaPlayer;

/** The video is ready: its listener hears the duration. */
public class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SystemVideoPlayer player;

    public PlaybackPreparedListener(SystemVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player.prepared = true;
        player.setAudible(player.audible);
        if (player.playbackListener != null) {
            player.playbackListener.onVideoPrepared(mp.getDuration());
        }
    }
}
