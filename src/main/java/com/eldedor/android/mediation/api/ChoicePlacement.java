package com.eldedor.android.mediation.api;

/** Corner the ad-choices mark is placed in. */
public enum ChoicePlacement {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
