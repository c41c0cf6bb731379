package com.daltedex.ads.naga.core;

import android.view.View;

import com.daltedex.ads.naga.SplashAd;

/** A loaded splash ad: its view and the holder it was built in. */
public class SplashAdHolder implements SplashAd {
    public View view;
    public final ReadyView container = new ReadyView(null);
}
