package com.ss.android.socialbase.downloader.constants;

/** A pending action on a task (restart after a failed check). */
public enum ActionType {
    NONE,
    PENDING,
    PROCESSING,
    FINISHED,
    RESTART
}
