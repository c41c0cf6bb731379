package com.daltedex.ads.naga.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A video player: plays, pauses, tells its listener the playback's progress twice a second while it plays. */
public abstract class BasePlayer {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public VideoListener playbackListener;

    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                if (playbackListener != null) {
                    playbackListener.onPlayProgress(getCurrentPosition(), getDuration());
                }
                handler.postDelayed(this, 500L);
            }
        }
    };

    public void stopProgressTracking() {
        handler.removeCallbacks(progressRunnable);
    }

    public abstract void play();

    public abstract void pause();

    public abstract void release();

    public abstract void setAudible(boolean audible);

    public abstract boolean isPlaying();

    public abstract boolean isAudible();

    public abstract int getDuration();

    public abstract int getCurrentPosition();

    public abstract View getView();
}
