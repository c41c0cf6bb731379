package com.eldedor.android.mediation.impl;

import java.util.List;

/** How a LoadImpl reports back to the loader that drives it. */
public interface ILoadImplListener {
    void onLoadSucceed(MaterialImpl material);

    void onLoadSucceed(List<MaterialImpl> materials);

    void onLoadFailed(String msg);

    void onLoadFailed(Throwable t);

    void onLoadFailed(int code);

    void onLoadFailed(int code, String msg);

    void onEcpmUpdated(double ecpm);

    void onEcpmUpdateFailed();

    void recordErrorCode(String key, int code);
}
