// Stand-in for the Sigmob ad SDK's ExecutorHolder (not in the first commit): called members only.
package com.sigmob.sdk.common.executor.pool;

public class ExecutorHolder {
    public ExecutorHolder() {
    }
    public java.util.concurrent.ExecutorService getExecutor() {
        return null;
    }
    private static ExecutorHolder instance;
    public static synchronized com.sigmob.sdk.common.executor.pool.ExecutorHolder getInstance() {
        if (instance == null) {
            instance = new ExecutorHolder();
        }
        return instance;
    }
}
