package com.ss.android.socialbase.downloader.constants;

/** Queue priority of a task. */
public enum Priority {
    DEFAULT,
    HIGH,
    LOW
}
