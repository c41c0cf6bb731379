package com.ss.android.socialbase.downloader.constants;

/** The state of one run of the download engine. */
public enum DownloadState {
    IDLE,
    PAUSED,
    CANCELED,
    RETRYABLE,
    FAILED,
    ERROR,
    ABORTED,
    WAITING_PERMISSION,
    WAITING_ALARM
}
