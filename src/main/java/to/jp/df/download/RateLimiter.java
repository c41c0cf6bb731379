package to.jp.df.download;

import java.util.concurrent.TimeUnit;

/**
 * Asks the task dispatcher to flush its pending work at most once per interval.
 */
public class RateLimiter {

    private static final long INTERVAL_MS = TimeUnit.SECONDS.toMillis(20);
    private static long lastTriggerTime = 0;

    public static void triggerIfDue() {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastTriggerTime) > INTERVAL_MS) {
            lastTriggerTime = currentTime;
            TaskDispatcher.getInstance().flushPending();
        }
    }


}
