package com.eldedor.android.mediation.sdk.impression;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background executor for the loaders' checks and bookkeeping. */
public final class ImpressionTasks {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ImpressionTasks() {
    }
}
