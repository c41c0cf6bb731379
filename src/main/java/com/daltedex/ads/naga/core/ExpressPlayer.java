package com.daltedex.ads.naga.core;

/** A template video's player that can also resume its content. */
public interface ExpressPlayer extends VideoPlayer {
}
