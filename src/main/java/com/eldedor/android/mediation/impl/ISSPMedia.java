package com.eldedor.android.mediation.impl;

import android.view.View;

/** The media part (image, image grid, video) of a native ad. */
public interface ISSPMedia {
    View getMediaView();

    void loadMedia();

    void recycle();

    boolean supportCut();
}
