package com.eldedor.android.mediation.impl.tt;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.BaseMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;

/** Pangle loader type of draw feed videos. */
class DrawLoader extends BaseMaterialLoaderType {
    DrawLoader(IPlatform platform, String name, int index) {
        super(platform, name, index);
    }

    @Override
    public LoadImpl createLoadImpl(int space, String placement, StripSize size) {
        return new DrawFeedLoader(space, placement, this);
    }
}
