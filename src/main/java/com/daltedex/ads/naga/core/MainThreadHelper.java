/*
 * Runs runnables on the Android main thread through one shared Handler bound to the main looper;
 * every method ignores a null runnable.
 */
package com.daltedex.ads.naga.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

public class MainThreadHelper {
    /**
     * Shared by all three helpers, so removeCallbacks can cancel only runnables queued on this
     * handler. It cannot cancel those that post ran at once on the main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postDelayed(@Nullable Runnable runnable, long delayMillis) {
        if (runnable == null) return;
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(@Nullable Runnable runnable) {
        if (runnable == null) return;
        mainHandler.removeCallbacks(runnable);
    }

    // Runs at once on the main thread, otherwise posts to it.
    public static void post(@Nullable Runnable runnable) {
        if (runnable == null) return;
        boolean isMainLooper = Looper.myLooper() == Looper.getMainLooper();
        if (isMainLooper) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
