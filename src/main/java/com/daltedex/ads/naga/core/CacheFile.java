/*
 * Disk-backed DataCache over one RandomAccessFile: bytes are appended at the current end and read
 * back from any offset. The constructor first ensures the parent directory exists, then reuses an
 * existing file or opens a new sibling under a suffixed name. commit closes the handle, renames
 * the file by dropping the last nine characters of its name, reopens it and asks the store to
 * schedule a trim; close schedules one too. Every public method is synchronized on the instance,
 * so reads, appends and the rename in commit never interleave.
 */
package com.daltedex.ads.naga.core;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import to.jp.df.download.StringDecoder;

public class CacheFile implements DataCache {
    /**
     * Must be non-null, and close and commit cast it to CacheTrimmer, so it has to be one at
     * runtime.
     */
    public final CacheBase store;
    public RandomAccessFile randomAccessFile;
    public File file;

    public CacheFile(File file, CacheBase store) throws DownloadException {
        try {
            // The NullPointerException is not an IOException, so it escapes the catch below
            // without being wrapped in a DownloadException.
            if (store == null) {
                throw new NullPointerException();
            }
            this.store = store;
            AdUtils.ensureDirectory(file.getParentFile());
            // An existing file is used as it is; otherwise writes go to a suffixed sibling until
            // commit renames it. The open mode also depends on this choice.
            boolean exist = file.exists();
            this.file = exist ? file : new File(file.getParentFile(), file.getName() + StringDecoder.decode(""));
            randomAccessFile = new RandomAccessFile(this.file, StringDecoder.decode(exist ? "" : ""));
        } catch (IOException e) {
            throw new DownloadException(StringDecoder.decode("") + file + StringDecoder.decode(""), e);
        }
    }

    @Override
    public synchronized long length2() throws DownloadException {
        try {
            return (int) randomAccessFile.length();
        } catch (IOException e) {
            throw new DownloadException(StringDecoder.decode("") + file, e);
        }
    }

    public synchronized long cachedLength() throws DownloadException {
        // Same value as length2: the cached byte count is the current file length.
        return length2();
    }

    @Override
    public synchronized void close() throws DownloadException {
        try {
            randomAccessFile.close();
            ((CacheTrimmer)store).scheduleTrim(file);
        } catch (IOException e) {
            throw new DownloadException(StringDecoder.decode("") + file, e);
        }
    }

    @Override
    public synchronized void commit() throws DownloadException {
        // Repeated commits return here, so the name is never shortened twice.
        if (isCommitted()) {
            return;
        }
        // The handle is closed before the rename, and a new one is opened on the renamed file
        // below.
        close();
        // Strip the 9-character temporary suffix from the file name
        String newName = file.getName().substring(0, file.getName().length() - 9);
        File parentDir = file.getParentFile();
        // For example, a 17-character temporary name keeps its first 8 characters.
        File newFile = new File(parentDir, newName);
        // If the rename fails, the file field still holds the old name.
        if (!file.renameTo(newFile)) {
            throw new DownloadException(StringDecoder.decode("") + file + StringDecoder.decode("") + newFile + StringDecoder.decode(""));
        }
        file = newFile;
        try {
            randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(""));
            ((CacheTrimmer)store).scheduleTrim(file);
        } catch (IOException e) {
            throw new DownloadException(StringDecoder.decode("") + file + StringDecoder.decode(""), e);
        }
    }

    @Override
    public synchronized boolean isCommitted() {
        return !file.getName().endsWith(StringDecoder.decode(""));
    }

    @Override
    public synchronized int readAt(byte[] buffer, long offset, int size) throws DownloadException {
        try {
            // Each read seeks first, so callers may read offsets in any order; the result is the
            // count from RandomAccessFile.read, which is -1 at end of file.
            randomAccessFile.seek(offset);
            return randomAccessFile.read(buffer, 0, size);
        } catch (IOException e) {
            throw new DownloadException(String.format(StringDecoder.decode(""),
                    size, offset, length2(), buffer.length),
                    e);
        }
    }

    @Override
    public synchronized void append2(byte[] buffer, int size) throws DownloadException {
        try {
            // Appends are allowed only before commit. Seeking to length2 puts each write at the
            // current end of the file.
            if (!isCommitted()) {
                randomAccessFile.seek(length2());
                randomAccessFile.write(buffer, 0, size);
            } else {
                throw new DownloadException(StringDecoder.decode("") + file + StringDecoder.decode(""));
            }
        } catch (IOException e) {
            throw new DownloadException(String.format(StringDecoder.decode(""), size, randomAccessFile, buffer.length), e);
        }
    }
}
