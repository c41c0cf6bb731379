package com.eldedor.android.mediation.impl.tc;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.BaseMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;

/** GDT loader type of unified native ads in embedded spaces. */
class TypeOneSecondLoader extends BaseMaterialLoaderType {
    TypeOneSecondLoader(IPlatform platform, String name, int index) {
        super(platform, name, index);
    }

    @Override
    public LoadImpl createLoadImpl(int space, String placement, StripSize size) {
        return new NativeUnifiedLoader(space, placement, this);
    }
}
