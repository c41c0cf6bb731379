package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.StripSize;

/** LoadImpl of a banner, which knows the banner size asked for. */
public abstract class StripLoadImpl extends LoadImpl {
    protected StripSize mStripSize;

    public StripLoadImpl(int mediationSpace, String placement, StripSize stripSize, IMaterialLoaderType loaderType) {
        super(mediationSpace, placement, loaderType);
        this.mStripSize = stripSize == null ? StripSize.STRIP_320x50 : stripSize;
    }
}
