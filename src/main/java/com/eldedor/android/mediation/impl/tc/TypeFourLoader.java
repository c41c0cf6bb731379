package com.eldedor.android.mediation.impl.tc;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.BaseMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;

/** GDT loader type of reward videos. */
class TypeFourLoader extends BaseMaterialLoaderType {
    TypeFourLoader(IPlatform platform, String name, int index) {
        super(platform, name, index);
    }

    @Override
    public LoadImpl createLoadImpl(int space, String placement, StripSize size) {
        return new RewardVideoLoader(space, placement, this);
    }
}
