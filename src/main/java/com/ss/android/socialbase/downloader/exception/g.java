package com.ss.android.socialbase.downloader.exception;

/**
 * A download error after which the task should be tried again (e.g. an empty body).
 */
public class g extends a {
    public g(int errorCode, String message) {
        super(errorCode, message);
    }
}
