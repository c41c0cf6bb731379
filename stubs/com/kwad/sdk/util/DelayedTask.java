// Stand-in for the Kuaishou ad SDK's DelayedTask: a Runnable that runs the task it wraps.
package com.kwad.sdk.util;

public class DelayedTask implements Runnable {
    private final Runnable task;

    public DelayedTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task != null) {
            task.run();
        }
    }
}
