// Stand-in for the Kuaishou ad SDK's MainThreadRunner: runs a task on the main thread.
package com.kwad.sdk.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadRunner {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
