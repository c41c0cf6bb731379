/*
 * Error 1006 for a length mismatch, keeping both lengths for callers.
 */
package com.ss.android.socialbase.downloader.exception;

import to.jp.df.download.StringDecoder;

public class LengthMismatchException extends BaseException {

    private final long start;
    private final long end;

    public LengthMismatchException(long start, long end) {
        // The format receives end before start.
        super(1006, String.format(StringDecoder.decode(""), String.valueOf(end), String.valueOf(start)));
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
