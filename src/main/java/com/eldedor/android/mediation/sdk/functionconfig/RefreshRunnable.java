package com.eldedor.android.mediation.sdk.functionconfig;

/** Runs a config refresh after the system events ConfigRefresher listens to. */
final class RefreshRunnable implements Runnable {
    private final ConfigRefresher refresher;

    RefreshRunnable(ConfigRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        refresher.scheduleRefresh();
    }
}
