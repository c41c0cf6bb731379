/*
 * File helpers: a recursive delete of a directory's contents and a close that swallows checked
 * exceptions, plus a shared charset constant.
 */
package com.daltedex.ads.naga.core;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import to.jp.df.download.StringDecoder;

public final class FileIoUtils {
    public static final Charset CHARSET = Charset.forName(StringDecoder.decode(""));

    static {
        Charset.forName(StringDecoder.decode(""));
    }

    /**
     * Deletes everything inside the directory but not the directory itself. It throws when
     * listFiles returns null, as for a plain file, and stops at the first entry that fails to
     * delete.
     */
    public static void deleteRecursively(File file) throws IOException {
        File[] files = file.listFiles();
        if (files == null) throw new IOException(StringDecoder.decode("") + file);
        for (File child : files) {
            // Subdirectories are emptied first because File.delete fails on a non-empty directory.
            if (child.isDirectory()) deleteRecursively(child);
            if (!child.delete()) throw new IOException(StringDecoder.decode("") + child);
        }
    }

    /** Closes 'closeable', ignoring any checked exceptions. Does nothing if 'closeable' is null. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }
}
