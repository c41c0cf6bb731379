package to.jp.df.download;

import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.c;

/**
 * DownloadClient's listener of failed downloads: passes them to the DownloadClient listeners.
 */
public class DownloadStatusListener implements DownloadCallback3 {
    @Override
    public void onDownloadEvent(c info, a error, int status) {
        DownloadTaskManager4.getInstance().notifyTaskError(info, error, "");
    }
}
