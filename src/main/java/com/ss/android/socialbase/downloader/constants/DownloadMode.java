package com.ss.android.socialbase.downloader.constants;

/** Whether a task waits for a condition and has been resumed since. */
public enum DownloadMode {
    NONE,
    RESUMED,
    WAITING
}
