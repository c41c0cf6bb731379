package com.eldedor.android.mediation.sdk;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

/** Remembers when each placement of a space started loading and how long its last load took. */
public final class LoadTimeTracker {
    private static final ConcurrentHashMap<String, Long> STARTS = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Long> DURATIONS = new ConcurrentHashMap<>();

    private LoadTimeTracker() {
    }

    private static String key(int functionId, String placement) {
        return functionId + "/" + placement;
    }

    public static void markStart(int functionId, String placement) {
        STARTS.put(key(functionId, placement), SystemClock.elapsedRealtime());
    }

    public static void recordDuration(int functionId, String placement, long duration) {
        DURATIONS.put(key(functionId, placement), duration);
    }

    public static long getLastDuration(int functionId, String placement) {
        Long duration = DURATIONS.get(key(functionId, placement));
        return duration == null ? -1 : duration;
    }
}
