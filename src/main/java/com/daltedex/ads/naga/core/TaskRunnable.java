package com.daltedex.ads.naga.core;

/** Posts a report to the ad server off the main thread. */
public class TaskRunnable implements Runnable {
    public final TaskRequest request;

    public TaskRunnable(TaskRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        ExecutorHolder.executor.execute(() -> {
            try {
                new HttpRequestTask(HashUtil.buildUrl(request.key, null), request.payload).call();
            } catch (Throwable ignored) {
                // a lost report is not retried
            }
        });
    }
}
