package com.daltedex.ads.naga.core;

/** Reading the source timed out. */
public class SourceTimeoutException extends DownloadException {
    public SourceTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
