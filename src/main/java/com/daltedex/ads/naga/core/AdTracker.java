package com.daltedex.ads.naga.core;

import android.os.SystemClock;

/** Marks the steps of an ad's life on its session (when each happened) and builds trace texts. */
public final class AdTracker {
    private AdTracker() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Records that {@code event} happened now on the session (first time only; kept in the session's extras). */
    public static void track(AdSession session, String event) {
        if (session != null && session.getExtra(event) == null) {
            session.putExtra(event, String.valueOf(SystemClock.elapsedRealtime()));
        }
    }
}
