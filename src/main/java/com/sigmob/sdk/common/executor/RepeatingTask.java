package com.sigmob.sdk.common.executor;

import android.os.Handler;

import com.sigmob.sdk.common.util.ListUtils;

import to.jp.df.download.StringDecoder;

/**
 * {@link Handler}-based, repeating task controller
 */
public abstract class RepeatingTask implements Runnable {

    private final Handler handler;
    protected volatile long interval;

    /**
     * Flag indicates whether current task is in running state.
     * Use volatile to avoid separate Runnables access unsynchronized
     */
    private volatile boolean running;

    protected RepeatingTask(Handler handler) {
        super();
        ListUtils.checker.check(handler);
        this.handler = handler;
    }

    /**
     * Called periodically on target Handler thread
     */
    protected abstract void onTick();

    /**
     * Start running the task
     * Post this task to Handler and trigger a period of repeating task
     *
     * @param intervalMsec Period to call {@link #onTick} in msec
     */
    public void start(long intervalMsec) {
        ListUtils.checker.check(intervalMsec > 0, StringDecoder.decode("") + intervalMsec);

        interval = intervalMsec;

        if (!running) {

            // Trigger a period of repeating play
            running = true;
            handler.post(this);
        }
    }

    /**
     * Stop running the task
     */
    public void stop() {

        // Abort current running flow, it won't break current tick
        running = false;

        // Remove any pending callbacks and messages of the handler
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void run() {
        if (running) {
            onTick();

            // Continue next tick
            handler.postDelayed(this, interval);
        }
    }
}
