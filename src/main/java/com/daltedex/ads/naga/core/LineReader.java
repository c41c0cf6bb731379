package com.daltedex.ads.naga.core;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import to.jp.df.download.StringDecoder;

/**
 * Reads lines from an input stream. Line terminators are either <tt>\r\n</tt> or <tt>\n</tt>.
 */
public class LineReader implements Closeable {
    /*
     * Buffered data is stored in {@code buf}. The data in the range [pos, end) is buffered
     * for reading.
     */
    public final InputStream in;
    public final Charset charset;
    public byte[] buf;
    public int pos;
    public int end;

    public LineReader(InputStream in, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        if (!charset.equals(IoUtils2.CHARSET)) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.in = in;
        this.charset = charset;
        buf = new byte[8192];
    }

    public static Charset getCharset(LineReader reader) {
        return reader.charset;
    }

    /**
     * Closes the reader by closing the underlying {@code InputStream} and
     * marking this reader as closed.
     *
     * @throws IOException for errors when closing the underlying
     *                     {@code InputStream}.
     */
    public void close() throws IOException {
        synchronized (in) {
            if (buf != null) {
                buf = null;
                in.close();
            }
        }
    }

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code "\r\n"}.
     *
     * @return the next line from the input.
     * @throws IOException for underlying {@code InputStream} errors or when the reader is closed.
     */
    public String readLine() throws IOException {
        synchronized (in) {
            if (buf == null) {
                throw new IOException(StringDecoder.decode(""));
            }
            // Read more data if we are at the end of the buffered data.
            if (pos >= end) {
                fill();
            }
            // Try to find LF in the buffered data
            for (int i = pos; i != end; ++i) {
                if (buf[i] == '\n') {
                    int newline;
                    if (i != pos && buf[i - 1] == '\r') {
                        newline = i - 1; /* Line ends with CR LF. Skip the CR. */
                    } else {
                        newline = i;
                    }
                    String charsetName = charset.name();
                    String res = new String(buf, pos, newline - pos, charsetName);
                    pos = i + 1;
                    return res;
                }
            }
            // No LF in the buffered data: copy it out and keep filling the buffer
            // until a LF turns up
            LineBuffer out = new LineBuffer(this, 80 + (end - pos));
            while (true) {
                out.write(buf, pos, end - pos);
                end = -1;
                fill();
                // Try to find LF in the buffered data and return the line if successful.
                for (int i = pos; i != end; ++i) {
                    if (buf[i] == '\n') {
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * Reads new input data into the buffer.
     */
    public final void fill() throws IOException {
        int result = in.read(buf, 0 /* offset */, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }
}
