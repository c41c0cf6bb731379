package com.daltedex.ezalter;

/**
 * How an experiment may change for a user: its values may change while joined (CHANGE_TOLERABLE), must stay
 * as first seen (CONSISTENT_EXPERIENCE), or the device divides users itself (LOCAL_DIVERT). Stored by ordinal.
 */
public enum ExpAttribute {
    CHANGE_TOLERABLE,
    CONSISTENT_EXPERIENCE,
    LOCAL_DIVERT
}
