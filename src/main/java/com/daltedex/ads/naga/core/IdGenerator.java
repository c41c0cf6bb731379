package com.daltedex.ads.naga.core;

import android.view.View;

/** View ids for views the SDK builds in code. */
public final class IdGenerator {
    private IdGenerator() {
    }

    public static int nextId() {
        return View.generateViewId();
    }
}
