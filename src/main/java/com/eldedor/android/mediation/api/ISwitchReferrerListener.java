package com.eldedor.android.mediation.api;

public interface ISwitchReferrerListener {
    void onReferrerChanged(String referrer);
}
