package to.jp.df.download;

import java.io.Closeable;

/** Closes a stream, ignoring errors. */
final class StreamUtils {
    private StreamUtils() {
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
