package to.jp.df.download;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;

/** A buffered file sink (obfuscated names): ffe is its buffer, ffm writes the complete segments; okio does the work. */
public final class mtg implements Closeable, Flushable {
    private final BufferedSink sink;

    mtg(BufferedSink sink) {
        this.sink = sink;
    }

    public Buffer ffe() {
        return sink.buffer();
    }

    public void ffm() throws IOException {
        sink.emitCompleteSegments();
    }

    @Override
    public void flush() throws IOException {
        sink.flush();
    }

    @Override
    public void close() throws IOException {
        sink.close();
    }
}
