package com.eldedor.android.mediation.impl.tt;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.BaseMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;

/** Pangle loader type of native express ads in embedded spaces. */
class EmbeddedLoader extends BaseMaterialLoaderType {
    EmbeddedLoader(IPlatform platform, String name, int index) {
        super(platform, name, index);
    }

    @Override
    public LoadImpl createLoadImpl(int space, String placement, StripSize size) {
        return new ExpressLoader(space, placement, this);
    }
}
