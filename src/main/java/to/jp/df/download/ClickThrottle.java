package to.jp.df.download;

import android.os.SystemClock;

/** Lets one click through per interval (the home's house entrance and chip entry: one tap per 2 s). */
public final class ClickThrottle {
    private final long intervalMs;
    private long lastClick = -1L;

    public ClickThrottle(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    /** True for a click that may go on; the clicks that follow within the interval are refused. */
    public final boolean canRoll() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick >= 0 && now - lastClick < intervalMs) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
