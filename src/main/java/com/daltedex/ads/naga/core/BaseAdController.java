package com.daltedex.ads.naga.core;

import android.content.Context;

/** A controller that loads and builds one ad (the splash ad). */
public abstract class BaseAdController {
    public final Context context;

    public BaseAdController(Context context) {
        this.context = context;
    }
}
