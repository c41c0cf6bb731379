package com.daltedex.ads.naga.core;

/** Hears a video's playback: prepared, started/resumed, paused, progress, buffering, completed, failed. */
public interface VideoListener {
    default void onVideoPrepared(int duration) {
    }

    default void onVideoStart() {
    }

    /** Playback started or resumed. */
    default void play() {
    }

    default void onPause() {
    }

    default void onVideoResume() {
    }

    default void onPlayProgress(int current, int duration) {
    }

    default void onLoadingChanged(boolean loading) {
    }

    default void onProgress(int bufferPercent, int bufferTime) {
    }

    default void onVideoComplete() {
    }

    default void onVideoError() {
    }
}
