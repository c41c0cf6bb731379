package com.daltedex.ads.naga.core;

import android.os.AsyncTask;

/** Runs the SDK's AsyncTasks on its own executor. */
public final class TaskRunner {
    private TaskRunner() {
    }

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(ExecutorHolder.executor, params);
    }
}
