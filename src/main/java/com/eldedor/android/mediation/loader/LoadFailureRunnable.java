package com.eldedor.android.mediation.loader;

/** Tells the loader's callback that the load finished without ads. */
final class LoadFailureRunnable implements Runnable {
    private final MaterialLoader loader;

    LoadFailureRunnable(MaterialLoader loader) {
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
