package com.colibrow.daltedex.monitorcompat2.backgroundmonitor.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the monitors' work off the main thread: one thread for IO, one for computing. */
public final class BackgroundExecutor {
    public enum ThreadType {
        IO, COMPUTE
    }

    private static final ExecutorService io = Executors.newSingleThreadExecutor(r -> new Thread(r, "monitor-io"));
    private static final ExecutorService compute = Executors.newSingleThreadExecutor(r -> new Thread(r, "monitor-compute"));

    private BackgroundExecutor() {
    }

    public static void execute(Runnable task, ThreadType type) {
        (type == ThreadType.IO ? io : compute).execute(task);
    }
}
