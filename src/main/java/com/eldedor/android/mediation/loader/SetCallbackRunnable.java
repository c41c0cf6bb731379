package com.eldedor.android.mediation.loader;

/** Sets the loader's callback on the loader's own thread; a loader already loading tells it so. */
final class SetCallbackRunnable implements Runnable {
    private final MaterialLoader loader;
    private final MaterialLoader.LoadCallback callback;

    SetCallbackRunnable(MaterialLoader loader, MaterialLoader.LoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        loader.listener = callback;
        if (callback != null && loader.isLoading()) {
            callback.onLoadStart();
        }
    }
}
