/*
 * Storage error with the fixed code 1013 and a fixed message.
 */
package com.ss.android.socialbase.downloader.exception;

import to.jp.df.download.StringDecoder;

public class DownloadStorageException extends DownloadStatusException {

    public DownloadStorageException() {
        super(1013, StringDecoder.decode(""));
    }
}
