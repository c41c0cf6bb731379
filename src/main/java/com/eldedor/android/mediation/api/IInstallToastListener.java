package com.eldedor.android.mediation.api;

public interface IInstallToastListener {
    void onAppToastLoaded(Object toast);

    void onAppInstalled();

    void onError(int code, String message);
}
