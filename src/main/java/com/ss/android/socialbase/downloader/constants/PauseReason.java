package com.ss.android.socialbase.downloader.constants;

/** Why a task waits: for Wi-Fi, resumed afterwards, done, or an alarm could not be set. */
public enum PauseReason {
    NONE,
    WAITING,
    RESUMED,
    DONE,
    ALARM_FAILED
}
