/*
 * Runs AsyncTask instances on AsyncTask.THREAD_POOL_EXECUTOR, which the static initializer stores
 * once, so submitted tasks can run in parallel instead of on AsyncTask's default serial executor.
 */
package com.sigmob.sdk.common.executor;

import android.os.AsyncTask;

import com.sigmob.sdk.common.util.ListUtils;

import java.util.concurrent.Executor;

import to.jp.df.download.StringDecoder;

public class TaskExecutor {

    private static Executor executor;

    static {
        initExecutor();
    }


    private static void initExecutor() {
        executor = AsyncTask.THREAD_POOL_EXECUTOR;
    }

    @SafeVarargs
    public static <P> void executeTask(AsyncTask<P, ?, ?> task, P... params) {
        ListUtils.checker.check(task, StringDecoder.decode(""));
        ListUtils.checker.check(StringDecoder.decode(""));

        // The varargs params are passed straight through to the task's doInBackground.
        task.executeOnExecutor(executor, params);
    }
}
