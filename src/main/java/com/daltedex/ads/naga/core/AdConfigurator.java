package com.daltedex.ads.naga.core;

import androidx.annotation.Nullable;

public interface AdConfigurator {
    void setUtm(@Nullable String utm);

    void setTtn(@Nullable String ttn);

    void setAdditionTracking(@Nullable StringLists tracking);

    void setArmGranted(@Nullable boolean arm);

    void setDhGranted(@Nullable boolean dh);

    boolean hasExtra(@Nullable String name);

    void setBridgeParam(@Nullable String value);

    void setBridgeExtra(@Nullable String value);

    void setBridgeValue(@Nullable String value);

    /** The page asks to be closed (clicked: true when the user went on to the ad). */
    void closeLandingPage(boolean clicked);

    void setCloseButtonMonitor(boolean monitor);
}
