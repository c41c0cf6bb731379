package to.jp.df.download;

import android.content.Context;

import com.ss.android.socialbase.downloader.info.c;

import java.io.File;

/**
 * Deletes the file of an app download once it is no longer needed.
 */
public final class DownloadCacheCleaner {
    private DownloadCacheCleaner() {
    }

    /** Deletes the finished file of a task. */
    public static void deleteTaskFile(c info) {
        if (info == null || info.ffp() == null) {
            return;
        }
        File file = new File(info.ffp());
        if (file.isFile()) {
            file.delete();
        }
    }

    /** Drops the task of a recorded ad download and its file. */
    public static void deleteAdFile(EventRecord4 record, Context context) {
        if (record == null || context == null) {
            return;
        }
        DownloadManager2 manager = DownloadManager2.getInstance(context);
        for (c info : manager.getTasksByName(record.getUrl())) {
            deleteTaskFile(info);
            manager.removeTask(info.ffc());
        }
    }
}
