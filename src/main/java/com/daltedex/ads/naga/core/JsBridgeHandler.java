package com.daltedex.ads.naga.core;

/** Handles the ad commands a landing page sends (loading and showing a rewarded video). */
public interface JsBridgeHandler {
}
