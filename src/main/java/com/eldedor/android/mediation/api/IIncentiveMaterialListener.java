package com.eldedor.android.mediation.api;

public interface IIncentiveMaterialListener {
    void onRewarded(float amount, String currency);

    void onDismissed();
}
