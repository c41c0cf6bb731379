package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.StripSize;

/** One kind of ad a platform can load (feed, banner, full screen video, reward video, splash ...). */
public interface IMaterialLoaderType {
    String getName();

    IPlatform getPlatform();

    /** Kind of space it fills: 1 embedded, 2 popup, 3 strip, 4 incentive, 6 splash, 7 draw. */
    int getIndex();

    boolean needPlacement();

    boolean supportMultiFloor();

    boolean canWork();

    LoadImpl createLoadImpl(int space, String placement, StripSize size);
}
