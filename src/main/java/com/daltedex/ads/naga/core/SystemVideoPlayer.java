/*
 * Plays an ad video with Android's MediaPlayer onto a TextureView surface, using controls
 * inherited from BasePlayer. createPlayer must run first, since each method that touches the
 * player returns early while it is null. startPlayback sets the source, optionally routes an http
 * URL through a local caching proxy, and prepares asynchronously; the prepared, completion and
 * error listeners handle what follows. play and pause keep the base class's progress runnable and
 * playback listener in step with the player, and release tears the player down.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import to.jp.df.download.StringDecoder;

public class SystemVideoPlayer extends BasePlayer {
    public MediaPlayer player;
    /**
     * Changed only by setAudible, which ignores calls made before createPlayer. Until then the
     * player keeps its default volume.
     */
    public boolean audible = false;
    public String url;
    public TextureView textureView;
    public boolean prepared = false;
    public Context context;
    public SurfaceTexture surfaceTexture;
    /**
     * A value above 0 allows startPlayback to proxy an http URL; 0 or less always plays the URL
     * directly.
     */
    public int cacheLevel;

    public SystemVideoPlayer(Context context) {
        this.context = context;
    }

    public final void createPlayer() {
        player = new MediaPlayer();
        player.setScreenOnWhilePlaying(true);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new PlaybackCompletionListener(this));
        player.setOnErrorListener(new PlaybackErrorListener(this));
        player.setOnPreparedListener(new PlaybackPreparedListener(this));
    }

    @Override
    public void play() {
        if (player == null) {
            return;
        }
        if (!player.isPlaying()) {
            // Removing the runnable before posting it keeps a single copy queued.
            handler.removeCallbacks(progressRunnable);
            handler.post(progressRunnable);
            try {
                // Listener failures are swallowed so they cannot stop the player from starting.
                if (playbackListener != null) {
                    playbackListener.play();
                }
            } catch (Throwable ignored) {
            }
            player.start();
        }
    }

    @Override
    public void release() {
        // Errors while stopping are swallowed, and player is set to null only if both stop and
        // release succeed.
        try {
            if (player != null) {
                stopProgressTracking();
                player.stop();
                player.release();
                player = null;
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void setAudible(boolean audible) {
        if (player == null) {
            return;
        }
        this.audible = audible;
        if (audible) {
            // Setting both channels to 1.0 or 0.0 unmutes or mutes without pausing playback.
            player.setVolume(1.0f, 1.0f);
        } else {
            player.setVolume(0.0f, 0.0f);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public boolean isAudible() {
        return audible;
    }

    @Override
    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public void pause() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            stopProgressTracking();
            try {
                if (playbackListener != null) {
                    playbackListener.onPause();
                }
            } catch (Throwable ignored) {
            }
            player.pause();
        }
    }

    public final void startPlayback(SurfaceTexture surface) {
        if(player == null) return;
        try {
            // The URL is swapped for the cache's proxy URL only when caching is on, the URL is
            // http, the host is non-empty and the host passes checkReflectionFlag. The swapped
            // value stays in the url field for later calls.
            if (cacheLevel > 0 && HashUtil.isHttpUrl(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String host = uri.getHost();
                    if (!TextUtils.isEmpty(host) && AdUtils.checkReflectionFlag(host)) {
                        url = CacheFactory.getCache(context).getProxyUrl(url);
                    }
                }
            }
            new StringBuilder().append(StringDecoder.decode("")).append(url).toString();
            player.setDataSource(url);
            // The Surface wraps the caller's texture. prepareAsync returns at once, and the
            // prepared listener receives the outcome.
            player.setSurface(new Surface(surface));
            player.prepareAsync();
        } catch (Throwable e) {
            String.valueOf(e);
        }
    }

    @Override
    public View getView() {
        // Without a stored textureView, each call builds a new TextureView that is not attached to
        // anything.
        return textureView == null ? new TextureView(context) : textureView;
    }

    @Override
    public int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }
}
