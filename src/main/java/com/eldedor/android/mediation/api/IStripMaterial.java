package com.eldedor.android.mediation.api;

import android.view.ViewGroup;

/** A banner that adds its own view. */
public interface IStripMaterial extends IMaterial {
    boolean addStrip(ViewGroup layout);

    void pause();

    void resume();
}
