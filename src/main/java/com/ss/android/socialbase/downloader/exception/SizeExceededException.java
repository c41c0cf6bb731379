/*
 * Status error 1024 that records a start and an end value.
 */
package com.ss.android.socialbase.downloader.exception;

import to.jp.df.download.StringDecoder;

public class SizeExceededException extends DownloadStatusException {

    private final long start;
    private final long end;

    public SizeExceededException(long start, long end) {
        // The message format receives end first, then start.
        super(1024, String.format(StringDecoder.decode(""), String.valueOf(end), String.valueOf(start)));
        this.start = start;
        this.end = end;
    }
}
