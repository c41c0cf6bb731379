package com.ss.android.socialbase.downloader.exception;

/**
 * Thrown when a finished task with the same file is already stored: the download is not needed again.
 */
public class TaskConflictException extends Exception {
    private final String url;

    public TaskConflictException(String url) {
        super(url);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
