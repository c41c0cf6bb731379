package to.jp.df.download;

import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.c;

/**
 * Told when a download task fails, with the error and the task's status.
 */
public interface LegacyDownloadNotifier {
    void notifyProgress(c info, a error, int status);
}
