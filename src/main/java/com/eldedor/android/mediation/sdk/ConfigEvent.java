package com.eldedor.android.mediation.sdk;

import com.eldedor.android.mediation.api.ChoicePlacement;

/** Settings of one space (a "function"): how many ads to hold, limits, where the ad-choices mark goes. */
public class ConfigEvent {
    public final int functionId;
    public final int spaceId;
    public int maxFillCount = 1;
    public boolean fillMode;
    public boolean checkFunctionLimits;
    public boolean internal;
    public ChoicePlacement choicePlacement = ChoicePlacement.TOP_RIGHT;

    public ConfigEvent(int functionId) {
        this.functionId = functionId;
        this.spaceId = functionId;
    }

    @Override
    public String toString() {
        return String.valueOf(functionId);
    }
}
