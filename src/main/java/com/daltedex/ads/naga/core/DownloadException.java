/*
 * Checked exception for download failures that appends a decoded suffix to the caller's message,
 * with or without a cause.
 */
package com.daltedex.ads.naga.core;

import to.jp.df.download.StringDecoder;

public class DownloadException extends Exception {

    public DownloadException(String message) {
        super(message + StringDecoder.decode(""));
    }

    public DownloadException(String message, Throwable throwable) {
        super(message + StringDecoder.decode(""), throwable);
    }
}
