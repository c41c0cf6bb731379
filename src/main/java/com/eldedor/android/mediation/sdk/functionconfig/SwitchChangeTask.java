package com.eldedor.android.mediation.sdk.functionconfig;

import com.eldedor.android.mediation.sdk.MediationManager;

import java.util.List;

/** Hands the switches a function config turned on or off to the mediation, on the main thread. */
final class SwitchChangeTask implements Runnable {
    private final FunctionConfigManager manager;
    private final List<Integer> added;
    private final List<Integer> removed;

    SwitchChangeTask(FunctionConfigManager manager, List<Integer> added, List<Integer> removed) {
        this.manager = manager;
        this.added = added;
        this.removed = removed;
    }

    @Override
    public void run() {
        MediationManager mediationManager = MediationManager.getInstance();
        for (Integer space : added) {
            mediationManager.onSwitchChanged(space, true);
        }
        for (Integer space : removed) {
            mediationManager.onSwitchChanged(space, false);
        }
    }
}
