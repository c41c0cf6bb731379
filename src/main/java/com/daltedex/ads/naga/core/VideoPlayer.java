package com.daltedex.ads.naga.core;

/** The player a template video container controls. */
public interface VideoPlayer {
    void pause();
}
