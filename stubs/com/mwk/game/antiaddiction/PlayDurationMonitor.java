// Stand-in for the anti-addiction SDK's PlayDurationMonitor (com.mwk.game.antiaddiction, not served): start()
// marks when play began; the app keeps the day's play time itself (AntiAddictionManager).
package com.mwk.game.antiaddiction;

public final class PlayDurationMonitor {
    private static long startedAt;

    private PlayDurationMonitor() {
    }

    public static void start() {
        startedAt = System.currentTimeMillis();
    }

    /** When start() was last called, 0 before. */
    public static long getStartedAt() {
        return startedAt;
    }
}
