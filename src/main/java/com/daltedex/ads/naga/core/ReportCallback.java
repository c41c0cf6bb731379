package com.daltedex.ads.naga.core;

import androidx.annotation.Nullable;

public interface ReportCallback {
    void onSuccess(String str);

    void onFailure(@Nullable String str);

    /** Pauses or resumes the download with this key. */
    void toggleTask(String key);

    void cancelTask(String key);

    void startTask(String key);
}
