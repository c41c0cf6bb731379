/*
 * Trims a cache directory by file count. When more than maxCount files exist, it deletes files in
 * list order until at most keepCount remain; FileCache supplies the list and calls evict from its
 * background task.
 */
package com.bytedance.sdk.openadsdk.filecache;

import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import java.io.File;
import java.util.List;

import to.jp.df.download.StringDecoder;

public class CountCache extends FileCache {

    private int maxCount = 15;
    private int keepCount = 3;

    /**
     * Only maxCount is validated; a keepCount below zero is never reached, so every file in the
     * list gets a delete attempt.
     */
    public CountCache(int maxCount, int keepCount) {
        if (maxCount <= 0) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.maxCount = maxCount;
        this.keepCount = keepCount;
    }

    @Override
    protected boolean isWithinLimit(long totalSize, int totalCount) {
        return totalCount <= maxCount;
    }


    @Override
    protected boolean isTargetReached(File lastFile, long totalSize, int totalCount) {
        return totalCount <= keepCount;
    }

    @Override
    protected void evict(List<File> files) {
        long size = totalSize(files);
        int count = files.size();
        boolean sizeLimitReached = isWithinLimit(size, count);
        if (sizeLimitReached) {
            return;
        }
        // Example: maxCount 15, keepCount 3 and 20 files delete the first 17 in list order,
        // stopping once count reaches 3.
        for (File file : files) {
            long fileSize = file.length();
            boolean suc = file.delete();
            if (suc) {
                count--;
                size -= fileSize;
                LogUtils2.log(StringDecoder.decode(""), StringDecoder.decode("") + file + StringDecoder.decode(""));
            } else {
                LogUtils2.log(StringDecoder.decode(""), StringDecoder.decode("") + file + StringDecoder.decode(""));
            }
            // Checked after every file, including failed deletes, which leave count unchanged so
            // the loop moves on to the next file.
            boolean targetReached = isTargetReached(file, size, count);
            if (targetReached) {
                break;
            }
        }
    }
}
