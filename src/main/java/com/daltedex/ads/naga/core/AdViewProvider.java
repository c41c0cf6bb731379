package com.daltedex.ads.naga.core;

import android.view.View;

/** Something that holds a built ad view. */
public interface AdViewProvider {
    View getView();
}
