package com.ss.android.socialbase.downloader.exception;

/**
 * Thrown while reading when the task may only download on Wi-Fi and Wi-Fi is gone: the task waits for Wi-Fi.
 */
public class d extends a {
    public d() {
        super(1013, "");
    }
}
