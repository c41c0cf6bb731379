package to.jp.df.download;

import android.content.Context;

import com.ss.android.socialbase.downloader.info.c;

/**
 * Drops a finished app download whose app was installed, when the settings ask for it.
 */
public class DownloadTaskCleaner {
    private static final DownloadTaskCleaner INSTANCE = new DownloadTaskCleaner();

    public static DownloadTaskCleaner getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return DownloadGlobals.getSettings().optInt(StringDecoder.decode(""), 0) == 1;
    }

    public void discardDownloadTask(Context context, c info) {
        if (context == null || info == null || !isEnabled()) {
            return;
        }
        DownloadCacheCleaner.deleteTaskFile(info);
        DownloadManager2.getInstance(context).removeTask(info.ffc());
    }
}
