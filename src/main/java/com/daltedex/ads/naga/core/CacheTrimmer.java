/*
 * Keeps a folder of cache files within a size limit by least-recent use. scheduleTrim queues work
 * on a single background thread. On that thread trimCache marks the given file as just used by
 * raising its modification time. It then sums the sizes of every file in the same folder and
 * deletes files in LastModifiedComparator order until the total fits the limit.
 */
package com.daltedex.ads.naga.core;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import to.jp.df.download.StringDecoder;

/** 更新文件的 LastModifiedTime 以实现LRU */
public abstract class CacheTrimmer implements CacheBase {
    /** 单任务线程池 */
    public final ExecutorService executor = Executors
            .newSingleThreadExecutor();

    /**
     * The executor has one thread, so trims run one at a time in submission order; an exception
     * from trimCache is held in the returned Future, which is not kept here.
     */
    public void scheduleTrim(File file) {
        executor.submit(new TrimTask(file));
    }

    public class TrimTask implements Callable<Object> {
        public final File file;

        public TrimTask(File file) {
            this.file = file;
        }

        @Override
        public Object call() throws IOException {
            trimCache(file);
            return null;
        }
    }

    /**
     * Precondition: this object must also be a PositiveDelay, because its delayMillis is the byte
     * limit compared below; otherwise the cast throws ClassCastException. The folder is trimmed
     * even when the given file does not exist.
     */
    public final void trimCache(File file) throws IOException {
        if (file.exists()) {
            // 更新缓存文件修改时间(LRU)
            long now = System.currentTimeMillis();
            // When setLastModified is refused, the fallback rewrites the file so the file system
            // sets the time itself.
            if (!file.setLastModified(now)) {
                // Update timestamp
                final long previousSize = file.length();
                if (previousSize == 0L) {
                    // An empty file has no byte to rewrite, so it is deleted and created again; if
                    // either step fails, an IOException naming the file is thrown.
                    if (!file.delete() || !file.createNewFile()) {
                        throw new IOException(
                                StringDecoder.decode("") + file);
                    }
                } else {
                    RandomAccessFile fileAccess =
                            new RandomAccessFile(file, StringDecoder.decode(""));
                    // Reads the last byte and writes it back to the same position, so the content
                    // is unchanged but a write took place; for example, a 10-byte file has byte 9
                    // rewritten.
                    long pos = previousSize - 1;
                    fileAccess.seek(pos);
                    byte b = fileAccess.readByte();
                    fileAccess.seek(pos);
                    fileAccess.write(b);
                    fileAccess.close();
                }
                if (file.lastModified() < now) {
                    new StringBuilder(StringDecoder.decode(""))
                            .append(new Date(file.lastModified()))
                            .append(file.getAbsolutePath()).toString();
                }
            }
        }
        File parent = file.getParentFile();
        List<File> files = new LinkedList<>();
        // listFiles returns null when the parent cannot be listed; the list then stays empty and
        // nothing is deleted.
        File[] entities = parent.listFiles();
        if (entities != null) {
            files = Arrays.asList(entities);
            Collections.sort(files, new LastModifiedComparator(null));
        }
        // The total counts every file in the folder, including the one just touched.
        long sumSize = 0;
        for (File f : files) sumSize += f.length();
        files.size();
        // 删掉旧缓存文件
        for (File f : files) {
            // Example: files of 40, 30 and 50 bytes against a limit of 80 total 120; deleting the
            // first 40-byte file leaves 80, which ends the loop.
            if (sumSize <= ((PositiveDelay) this).delayMillis) break;
            long size = f.length();
            // A failed delete leaves sumSize unchanged, so the loop goes on to the next file.
            if (f.delete()) {
                sumSize -= size;
                new StringBuilder(StringDecoder.decode("")).append(f).append(
                        StringDecoder.decode(""));
            } else {
                new StringBuilder(StringDecoder.decode("")).append(f).append(StringDecoder.decode(""));
            }
        }
    }

}
