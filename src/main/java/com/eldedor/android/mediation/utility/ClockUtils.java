package com.eldedor.android.mediation.utility;

/** Wall clock of the mediation. */
public final class ClockUtils {
    private ClockUtils() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
