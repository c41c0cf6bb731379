package com.eldedor.android.mediation.api;

import android.content.Context;

public interface IInstallToastHelper {
    void loadInstallToast(Context context, IInstallToastListener listener);
}
