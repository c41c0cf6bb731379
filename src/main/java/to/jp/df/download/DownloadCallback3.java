package to.jp.df.download;

import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.c;

/**
 * Told when a download of DownloadCenter fails.
 */
public interface DownloadCallback3 {
    void onDownloadEvent(c info, a error, int status);
}
