/*
 * Stores byte arrays and streams in a DiskLruCache with app version 1 and one value per key, so
 * every read and write uses value index 0. get reads a whole value into an array sized from the
 * snapshot length, put copies a stream through an editor and commits it, and contains just opens
 * and closes a snapshot. Failures come back as null or false, not as exceptions.
 */
package com.daltedex.ads.naga.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.jakewharton.disklrucache.DiskLruCache;

import to.jp.df.download.StringDecoder;

public class DiskCache2 implements Cache2, Closeable {
    public DiskLruCache diskCache;

    public DiskCache2(final File directory, long maxSpaceSize) throws IOException {
        // maxSpaceSize is the byte limit passed to DiskLruCache for the whole directory.
        diskCache = DiskLruCache.open(directory, 1, 1, maxSpaceSize);
    }

    @Override
    public byte[] get(String key) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = diskCache.get(key);
            if (snapshot != null && snapshot.getInputStream(0) != null) {
                //noinspection ConstantConditions
                final byte[] data = new byte[(int) snapshot.getLength(0)];
                final InputStream inputStream = new BufferedInputStream(snapshot.getInputStream(0));
                try {
                    int sizeToRead = data.length;
                    for (int totalByteCount = 0, readByteCount; ; totalByteCount += readByteCount) {
                        // Reads into the remaining part of the array, for example a 10000-byte
                        // value read as 8192 bytes, then 1808; if the stream ends early, the rest
                        // of the array stays zero.
                        readByteCount = inputStream.read(data, totalByteCount, sizeToRead);
                        if (readByteCount == -1) break; // end of stream
                        sizeToRead -= readByteCount;
                        if (sizeToRead <= 0) {
                            break;
                        }
                    }
                } finally {
                    AdUtils.closeQuietly(inputStream);
                }
                return data;
            } else {
                return null;
            }
        } catch (Exception ignored) {

        } finally {
            // The snapshot is closed on every path so its streams are released.
            if (snapshot != null) {
                snapshot.close();
            }
        }
        // Reached only when reading threw an exception.
        return null;
    }

    @Override
    public String getPath(String key) {
        if (diskCache != null) {
            // Builds the path from the cache directory, the key, a decoded suffix and value index
            // 0, the single value slot used here.
            return diskCache.getDirectory() + File.separator + key + StringDecoder.decode("GQ==") + 0;
        } else {
            return null;
        }
    }

    @Override
    public boolean contains(String key) {
        boolean result = false;
        try {
            final DiskLruCache.Snapshot snapshot = diskCache != null ? diskCache.get(key) : null;
            result = snapshot != null;
            if (snapshot != null) {
                snapshot.close();
            }
        } catch (Throwable ignored) {
        }

        return result;
    }

    @Override
    public boolean put(String key, byte[] data) {
        final InputStream inputStream = new ByteArrayInputStream(data);
        boolean result = false;
        if (diskCache != null) {
            // Wrapping the array in a stream lets both put methods share one write path.
            result = put(key, inputStream);

        }
        return result;
    }

    @Override
    public boolean put(String key, InputStream inputStream) {
        DiskLruCache.Editor editor = null;
        if (diskCache != null) {
            try {
                editor = diskCache.edit(key);
                // DiskLruCache gives no editor while another edit of the same key is open, so that
                // case returns false.
                if (editor == null) {
                    return false;
                }
                final OutputStream output = new BufferedOutputStream(editor.newOutputStream(0));
                // A null stream still commits, which stores an empty value.
                if (inputStream != null) {
                    final byte[] data = new byte[4096];
                    int count;
                    while ((count = inputStream.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                }
                output.flush();
                output.close();
                // The output is flushed and closed before the journal flush and commit, so the
                // committed value holds all the written bytes.
                diskCache.flush();

                // commit() keeps the entry, or drops it when writing failed
                editor.commit();
                return true;
            } catch (Exception e) {
                if (editor != null) {
                    // Abort throws away the partly written value, so the key keeps its old data or
                    // stays absent.
                    try {editor.abort();} catch(IOException ignored) {}
                }
            }
        }

        return false;
    }

    @Override
    public void close() throws IOException {
        if (diskCache != null) {
            diskCache.close();
        }
    }
}
