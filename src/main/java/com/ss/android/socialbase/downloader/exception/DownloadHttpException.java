package com.ss.android.socialbase.downloader.exception;

/**
 * An HTTP answer the download cannot use, with its status code.
 */
public class DownloadHttpException extends a {
    private final int httpStatusCode;

    public DownloadHttpException(int errorCode, int httpStatusCode, String message) {
        super(errorCode, message);
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
