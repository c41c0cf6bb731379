/*
 * Trims a cache directory by total bytes. Once the files reach maxSize (80 MB by default), it
 * deletes them in list order until the total drops below half of that. findFile always returns
 * null here, so name lookups never find a file under this policy.
 */
package com.bytedance.sdk.openadsdk.filecache;

import com.bytedance.sdk.openadsdk.utils.LogUtils2;

import java.io.File;
import java.io.IOException;
import java.util.List;

import to.jp.df.download.StringDecoder;

/**
 * Fixed cache {@code maxSize} of {@link File}.
 * <p>
 * Feature:
 * <ul>
 * <li>clear file when {@code cacheSize > maxSize}, Then {@link #isTargetReached}.
 * </ul>
 */
public class SizeCache extends FileCache {

    /**
     * Limit for cache.
     */
    protected long maxSize = 1024L * 1024 * 80;// 默认80M

    @Override
    protected boolean isWithinLimit(long totalSize, int totalCount) {
        // Strict less-than: exactly maxSize counts as over the limit and starts deletion.
        return totalSize < maxSize;
    }

    @Override
    protected boolean isTargetReached(File lastFile, long totalSize, int totalCount) {
        // Example: with 80 MB the stop point is below 40 MB, so 90 MB in 10 MB files loses six
        // files, since 40 MB after five is not yet below the target.
        return totalSize < maxSize / 2;//这个相当于清缓存清到剩一半时，停止
    }

    @Override
    public void evict(List<File> files) {
        // 先算大小，再按顺序删除
        long size = totalSize(files);
        // Integer division truncates to whole megabytes, so a total under 1 MB logs as 0.
        LogUtils2.log(StringDecoder.decode(""), StringDecoder.decode("") + size / 1024 / 1024 + StringDecoder.decode(""));
        int count = files.size();
        boolean sizeLimitReached = isWithinLimit(size, count);
        if (sizeLimitReached) {
            LogUtils2.log(StringDecoder.decode(""), StringDecoder.decode("") + sizeLimitReached);
        } else {
            LogUtils2.log(StringDecoder.decode(""), StringDecoder.decode("") + sizeLimitReached);
        }

        for (File file : files) {
            // Within the limit, the loop still walks the list but skips every file, so nothing is
            // deleted.
            if (sizeLimitReached) {
                continue;
            }
            LogUtils2.log(StringDecoder.decode(""), StringDecoder.decode(""));

            long fileSize = file.length();
            // Files are deleted in the order FileUtils.listFiles returned them.
            boolean suc = file.delete();
            if (suc) {
                count--;
                // Only a successful delete lowers size; a failed one leaves it unchanged, and the
                // loop tries the next file.
                size -= fileSize;
                LogUtils2.log(StringDecoder.decode(""), StringDecoder.decode("") + size / 1024 / 1024 + StringDecoder.decode(""));
            } else {
                LogUtils2.e(StringDecoder.decode(""), StringDecoder.decode("") + file + StringDecoder.decode(""));
            }
            boolean targetReached = isTargetReached(file, size, count);
            if (targetReached) {
                LogUtils2.log(StringDecoder.decode(""), StringDecoder.decode("") + size / 1024 / 1024 + StringDecoder.decode("") + maxSize / 1024 / 1024 + StringDecoder.decode("") + targetReached);
                break;
            }
        }
    }

    @Override
    public File findFile(String cacheKey, File dir) throws IOException {
        return null;
    }
}
