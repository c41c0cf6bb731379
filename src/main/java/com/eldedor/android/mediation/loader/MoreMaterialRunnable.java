package com.eldedor.android.mediation.loader;

/** Tells the loader's callback that more ads arrived while it keeps loading. */
final class MoreMaterialRunnable implements Runnable {
    private final MaterialLoader loader;

    MoreMaterialRunnable(MaterialLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        MaterialLoader.LoadCallback callback = loader.listener;
        if (callback != null) {
            callback.onMoreMaterial();
        }
    }
}
