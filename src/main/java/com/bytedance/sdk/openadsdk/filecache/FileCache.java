/*
 * Base class for directory trimming policies. trim queues a CleanTask on a background thread,
 * which refreshes the given file, lists the files of its parent directory and hands them to the
 * subclass's evict. Subclasses decide through isWithinLimit whether deleting starts and through
 * isTargetReached when it stops, and totalSize sums lengths for them. findFile looks a file up by
 * exact name.
 */
package com.bytedance.sdk.openadsdk.filecache;

import com.bytedance.sdk.openadsdk.utils.FileUtils;
import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import to.jp.df.download.StringDecoder;

public abstract class FileCache implements CacheListener {

    /**
     * One worker thread per instance, so trims of one cache run one at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void trim(File dir) throws IOException {
       // Returns immediately; an exception inside the task stays in the discarded Future and never
       // reaches the caller.
       executor.submit(new CleanTask(dir));
    }

    public File findFile(String cacheKey, File dir) throws IOException {
        return findFileByName(cacheKey, dir);
    }

    private File findFileByName(String cacheKey, File dir) {
        List<File> fs = FileUtils.listFiles(dir);
        // A null or empty listing returns null.
        if (fs != null && fs.size() > 0) {
            for (File f : fs) {
                // Exact, case-sensitive name match; the first match in list order wins.
                if (f != null && cacheKey.equals(f.getName())) {
                    LogUtils2.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    return f;
                }
            }
        }
        return null;
    }

    class CleanTask implements Callable<Void> {

        private final File file;

        private CleanTask(File file) {
            this.file = file;
        }

        @Override
        public Void call() throws Exception {
            deleteFile(file);
            return null;
        }
    }

    private void deleteFile(File file) throws IOException {
        try {
            // A refresh failure is only logged, and listing and eviction still proceed.
            FileUtils.refresh(file);
        } catch (Throwable e) {
            LogUtils2.logThrowable(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        // Lists the parent of the given file, so passing a file inside the cache directory trims
        // that directory.
        List<File> files = FileUtils.listFiles(file.getParentFile());
        evict(files);
    }

    long totalSize(List<File> files) {
        long size = 0L;
        for (File file : files) {
            size += file.length();
        }
        return size;
    }

    protected abstract boolean isWithinLimit(long totalSize, int totalCount);

    protected abstract void evict(List<File> files);

    protected abstract boolean isTargetReached(File lastFile, long totalSize, int totalCount);
}
