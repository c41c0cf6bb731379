package com.daltedex.ads.naga.core;

import androidx.annotation.Nullable;

public interface ReportCallback {
    void onSuccess(String str);

    void onFailure(@Nullable String str);
}
