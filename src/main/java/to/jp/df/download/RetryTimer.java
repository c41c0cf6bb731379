/*
 * Base for a repeating task: a scheduler calls getDelayMillis, which runs attempt when it is due
 * and returns how long to wait before the next call. Subclasses supply the due time, the attempt
 * and a table of back-off delays.
 */
package to.jp.df.download;

import android.content.Context;

import org.json.JSONException;

abstract class RetryTimer {

    /**
     * Index into the retry table, reset to zero on success.
     */
    private int failureCount = 0;

    private boolean done;

    final Context context;

    RetryTimer(Context context) {
        this.context = context;
    }

    void markDone() {
        done = true;
    }

    boolean isDone() {
        return done;
    }

    abstract boolean isEnabled();

    abstract long getNextTime();

    abstract boolean attempt() throws JSONException;

    abstract long[] getRetryIntervals();

    abstract String getName2();

    /**
     * Runs the attempt when it is due and returns the delay until the next run.
     */
    final long getDelayMillis() {

        // Check if network is available, if enabled.
        long delayMillis;
        boolean networkReady = !isEnabled() || NetworkUtils4.isNetworkAvailable(context);

        if (!networkReady) {
            // Offline: wait one minute without attempting; when isEnabled is false the network
            // check is skipped entirely.
            delayMillis = 60 * 1000;
        } else {
            long nextTime = getNextTime();
            long now = System.currentTimeMillis();

            // Due within a second: attempt now.
            if (nextTime <= 1000 + now) {
                boolean success;

                try {
                    success = attempt();
                } catch (Exception e) {
                    Logger6.logException(e);
                    success = false;
                }

                if (success) {
                    failureCount = 0;
                    delayMillis = getNextTime() - System.currentTimeMillis();
                } else {
                    // Back off with the next retry interval.
                    long[] intervals = getRetryIntervals();
                    // Cycles through the table, e.g. {1000, 5000} gives 1000, 5000, 1000 on three
                    // straight failures; the table must be non-empty or the modulo throws.
                    delayMillis = intervals[failureCount++ % intervals.length];
                }

                Logger6.info(getName2() + StringDecoder.decode("") + success + " " + delayMillis, null);
            } else {
                delayMillis = nextTime - now;
            }
        }

        return delayMillis;
    }

}
