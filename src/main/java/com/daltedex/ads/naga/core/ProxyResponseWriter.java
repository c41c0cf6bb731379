/*
 * Answers a proxy client's socket with an HTTP-style response for a media resource: a header block
 * built from the source's MIME type, the known length and the requested range, followed by the
 * body. The body normally streams out of the CacheFile and waits while the cache is still filling.
 * A range starting well past the cached data is instead read straight from a new HttpDataSource
 * built from the source. An optional listener hears progress once the cache is committed.
 */
package com.daltedex.ads.naga.core;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Locale;

import to.jp.df.download.StringDecoder;

public class ProxyResponseWriter extends ProxyResponseBase {
    public final CacheFile buffer;
    public final HttpDataSource source;
    public ProgressListener progressListener;

    public ProxyResponseWriter(HttpDataSource source, CacheFile cacheFile) {
        super(source, cacheFile);
        this.buffer = cacheFile;
        this.source = source;
    }

    public void writeResponse(RangeHeader rangeHeader, Socket socket) throws DownloadException, IOException {
        BufferedOutputStream writer = new BufferedOutputStream(socket.getOutputStream());
        String mimeType = source.getMimeType();
        boolean hasMimeType = !TextUtils.isEmpty(mimeType);

        // A committed cache supplies its own final length; otherwise the source's reported length
        // is used, and a negative value means unknown.
        long length = buffer.isCommitted() ? buffer.cachedLength() : source.getLength();
        boolean hasContentLength = length >= 0;
        // A range counts the remaining length from its start: length 1000 from start 200 gives
        // 800.
        long contentLength = rangeHeader.hasRange ? length - rangeHeader.start : length;
        // The range line needs both a known length and a range, and it ends at length - 1, so the
        // example above covers 200 to 999.
        boolean isLinearSeek = hasContentLength && rangeHeader.hasRange;

        String builder = new StringBuilder()
                .append(StringDecoder.decode(rangeHeader.hasRange ? "" : ""))
                .append(StringDecoder.decode(""))
                .append(hasContentLength ? formatLine(StringDecoder.decode(""), contentLength) : "")
                .append(isLinearSeek ? formatLine(StringDecoder.decode(""), rangeHeader.start, length - 1, length) : "")
                .append(hasMimeType ? formatLine(StringDecoder.decode(""), mimeType) : "")
                .append("\n")
                .toString();
        writer.write(builder.getBytes(StringDecoder.decode("")));

        long progress = rangeHeader.start;
        long sourceLength = source.getLength();
        // Serve from the cache unless the range starts far beyond the cached part.
        boolean readFromCache = !(sourceLength > 0 && rangeHeader.hasRange && !(rangeHeader.start <= sourceLength * 0.2f + buffer.cachedLength()));
        if (readFromCache) {
            byte[] b = new byte[8192];
            while (true) {
                int n = b.length;
                StreamUtils.fillBuffer(b, progress, n);
                int read;
                if (progress < lastPosition) {
                    read = 0;
                } else {
                    this.lastPosition = progress;

                    // Blocks until the cache holds a full buffer past the current position, is
                    // committed, or the response is cancelled. checkCancelled or a set interrupt
                    // flag ends the wait with an exception, and the flag is reset first so a later
                    // wait starts clean.
                    while (!((CacheFile) cache).isCommitted() && ((CacheFile) cache).cachedLength() < n + progress && !cancelled) {
                        waitForData();
                        checkCancelled();
                        int interrupts = interruptFlag.get();
                        if (interrupts >= 1) {
                            interruptFlag.set(0);
                            throw new DownloadException(StringDecoder.decode("") + interrupts + StringDecoder.decode(""));
                        }
                    }

                    read = ((CacheFile) cache).readAt(b, progress, n);
                    // Reports 100 only once after the cache is committed; the progress field stops
                    // repeats.
                    if (((CacheFile) cache).isCommitted() && this.progress != 100) {
                        this.progress = 100;
                        this.onProgress(100);
                    }
                }
                // A read of -1 marks the end of the data. This path flushes the buffered header
                // and body only here.
                if (read == -1) {
                    writer.flush();
                    return;
                }
                writer.write(b, 0, read);
                progress += read;
            }

        } else {
            // The new source is opened at the range start and closed in finally, even when writing
            // to the socket fails.
            HttpDataSource share = new HttpDataSource(source);
            try {
                int pos = (int) progress;
                share.open(pos);
                byte[] b = new byte[8192];
                int read;
                while ((read = share.read(b)) != -1) {
                    writer.write(b, 0, read);
                }
                writer.flush();
            } finally {
                share.close();
            }
        }
    }

    /**
     * Locale.US keeps the numbers in header lines as ASCII digits whatever the device locale.
     */
    public final String formatLine(String line, Object... args) {
        return String.format(Locale.US, line, args);
    }

    @Override
    public void onProgress(int percentsAvailable) {
        if(progressListener != null) {
            progressListener.onProgress(buffer.file, source.resourceInfo.name, percentsAvailable);
        }
    }
}
