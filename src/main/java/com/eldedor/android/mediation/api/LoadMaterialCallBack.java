package com.eldedor.android.mediation.api;

/** Answer of a material request: onFinished when the space holds a material, onFailed when every source failed. */
public interface LoadMaterialCallBack {
    void onFinished();

    void onFailed();
}
