// Stand-in for the Pangle ad SDK's preload ChunkFileWriter: random access to a cache file (read, write, seek,
// reserve), opened in the file mode its caller gives; a refused mode is a WriteException.
package com.bytedance.sdk.openadsdk.preload;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ChunkFileWriter {
    private final RandomAccessFile file;

    public ChunkFileWriter(File file, String mode) throws WriteException {
        try {
            this.file = new RandomAccessFile(file, mode);
        } catch (IOException | IllegalArgumentException e) {
            throw new WriteException(e);
        }
    }

    public void seek(long position) throws WriteException {
        try {
            file.seek(position);
        } catch (IOException e) {
            throw new WriteException(e);
        }
    }

    public int read(byte[] buffer) throws WriteException {
        try {
            return file.read(buffer);
        } catch (IOException e) {
            throw new WriteException(e);
        }
    }

    public void write(byte[] buffer, int offset, int length) throws WriteException {
        try {
            file.write(buffer, offset, length);
        } catch (IOException e) {
            throw new WriteException(e);
        }
    }

    public void reserve(long length) throws WriteException {
        try {
            if (file.length() < length) {
                file.setLength(length);
            }
        } catch (IOException e) {
            throw new WriteException(e);
        }
    }

    public void close() {
        try {
            file.close();
        } catch (IOException ignored) {
        }
    }

    public static class WriteException extends Exception {
        public WriteException(Throwable cause) {
            super(cause);
        }

        public WriteException(String message) {
            super(message);
        }
    }
}
