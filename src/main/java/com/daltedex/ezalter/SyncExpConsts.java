package com.daltedex.ezalter;

/** Values of the experiment sync request. */
public final class SyncExpConsts {
    private SyncExpConsts() {
    }

    /** What the device reports for an experiment. */
    public enum RequestStatus {
        JOINED,
        ABANDONED
    }
}
