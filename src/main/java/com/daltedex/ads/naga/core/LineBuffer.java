package com.daltedex.ads.naga.core;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/** The line reader's overflow buffer: its text is the line without a trailing CR. */
public class LineBuffer extends ByteArrayOutputStream {
    private final LineReader reader;

    public LineBuffer(LineReader reader, int size) {
        super(size);
        this.reader = reader;
    }

    @Override
    public String toString() {
        int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
        try {
            return new String(buf, 0, length, LineReader.getCharset(reader).name());
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
