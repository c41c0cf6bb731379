package com.daltedex.ads.naga.core;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Stream helpers of the video cache proxy. */
public final class StreamUtils {
    private StreamUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Checks a read request: a buffer, a position from 0 and a length within the buffer. */
    public static void fillBuffer(byte[] buffer, long offset, int length) {
        if (buffer == null) {
            throw new NullPointerException();
        }
        if (offset < 0 || length < 0 || length > buffer.length) {
            throw new IllegalArgumentException();
        }
    }

    /** The url a proxy request names: its path without the leading slash, url-decoded. */
    public static String trimValue(String value) {
        String path = value.startsWith("/") ? value.substring(1) : value;
        try {
            return URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
