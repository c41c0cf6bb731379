package com.eldedor.android.mediation.api;

public interface ISwitchListener {
    void onSwitchChanged(boolean enabled);
}
