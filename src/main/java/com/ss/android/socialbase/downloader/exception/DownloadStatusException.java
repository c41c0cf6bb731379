package com.ss.android.socialbase.downloader.exception;

/**
 * An error from the state of the device or the task (storage, permission, network), not from the transfer: no retry.
 */
public class DownloadStatusException extends BaseException {
    public DownloadStatusException(int errorCode, String message) {
        super(errorCode, message);
    }
}
