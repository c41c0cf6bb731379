package com.daltedex.ads.naga.core;

/** Hears the reward page's top notice. */
public interface ToastCallback {
}
