package com.cloud.typedef;

/** Why a tracked page or session ended. */
public enum TrackTarget {
    CLOSE, PAGE_TRANSFOR, PAUSE
}
