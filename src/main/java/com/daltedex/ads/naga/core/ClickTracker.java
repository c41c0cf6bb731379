package com.daltedex.ads.naga.core;

/** How an install is started and watched: through the route page, directly, or from a package event. */
public enum ClickTracker {
    DEFAULT,
    DIRECT,
    PACKAGE_EVENT;

    public static ClickTracker fromValue(int value) {
        ClickTracker[] values = values();
        return value >= 0 && value < values.length ? values[value] : DEFAULT;
    }
}
