package com.eldedor.android.mediation.loader;

import android.os.HandlerThread;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;

import java.util.HashMap;
import java.util.Map;

/** One worker thread per loader type: a slow SDK only holds up its own loads. */
final class LoaderThreads {
    private static final Map<IMaterialLoaderType, HandlerThread> THREADS = new HashMap<>();

    private LoaderThreads() {
    }

    static synchronized HandlerThread getThread(IMaterialLoaderType loaderType) {
        HandlerThread thread = THREADS.get(loaderType);
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("mediation-loader-" + THREADS.size());
            thread.start();
            THREADS.put(loaderType, thread);
        }
        return thread;
    }
}
