package com.ss.android.socialbase.downloader.exception;

/** Whether a retryable error was dealt with (the task stops here) or not (the task goes on). */
public enum HandleResult {
    HANDLED,
    UNHANDLED
}
