package com.eldedor.android.mediation.api;

import android.content.Context;

/** A rewarded video. */
public interface IIncentiveMaterial extends IMaterial {
    boolean show(Context context);

    void setIncentiveMaterialListener(IIncentiveMaterialListener listener);
}
