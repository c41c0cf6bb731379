package com.daltedex.ezalter;

/**
 * State of an experiment on the device: fetched but not joined, joined or abandoned and whether the server knows
 * it yet. {@link #stateStr} is the stored form.
 */
public enum ExpState {
    PREFETCH("prefetch"),
    JOIN_NOT_SYNCED("join_not_synced"),
    JOIN_AND_SYNCED("join_and_synced"),
    ABANDON_NOT_SYNCED("abandon_not_synced");

    public final String stateStr;

    ExpState(String stateStr) {
        this.stateStr = stateStr;
    }

    /** The state of a stored form; PREFETCH when unknown. */
    public static ExpState findExpState(String stateStr) {
        for (ExpState state : values()) {
            if (state.stateStr.equals(stateStr)) {
                return state;
            }
        }
        return PREFETCH;
    }
}
