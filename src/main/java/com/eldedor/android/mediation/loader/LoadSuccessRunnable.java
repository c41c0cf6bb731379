package com.eldedor.android.mediation.loader;

/** Tells the loader's callback that the load finished with ads in the queue. */
final class LoadSuccessRunnable implements Runnable {
    private final MaterialLoader loader;

    LoadSuccessRunnable(MaterialLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        MaterialLoader.LoadCallback callback = loader.listener;
        if (callback != null) {
            callback.onLoadFinish();
        }
    }
}
