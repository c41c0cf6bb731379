package com.daltedex.ads.naga.core;

import androidx.annotation.Nullable;

public interface AdConfigurator {
    void setUtm(@Nullable String utm);

    void setTtn(@Nullable String ttn);

    void setAdditionTracking(@Nullable StringLists tracking);

    void setArmGranted(@Nullable boolean arm);

    void setDhGranted(@Nullable boolean dh);

    boolean hasExtra(@Nullable String name);
}
