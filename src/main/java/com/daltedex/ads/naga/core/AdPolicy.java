package com.daltedex.ads.naga.core;

/** When to ask the user before an app download: never, on cellular or no network, always. */
public enum AdPolicy {
    DEFAULT,
    CELLULAR,
    ALWAYS;

    public static AdPolicy fromValue(int value) {
        AdPolicy[] values = values();
        return value >= 0 && value < values.length ? values[value] : DEFAULT;
    }
}
