package com.daltedex.ads.naga.core;

/** What the video's controls ask of the video: sound, fullscreen, focus, seeking, the end, the countdown. */
public interface VideoCallback {
    default void onPlayStateChanged(boolean audible) {
    }

    default void onFullscreenChanged(boolean fullscreen) {
    }

    default void onFocusChanged(boolean focused) {
    }

    default void seekToPercent(int percent) {
    }

    default void onMuteChanged(boolean muted) {
    }

    default void onPlaybackEnded(boolean ended) {
    }

    default void onCountdownTick(int second) {
    }
}
