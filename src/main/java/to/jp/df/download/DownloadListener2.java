package to.jp.df.download;

import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.c;

/**
 * Told about every app download of DownloadClient: started, progress, retried, finished or failed.
 */
public interface DownloadListener2 {
    void notifyTaskStart(DownloadRequest request, ConfigProvider2 config, AdEvent2 event);

    void notifyTaskProgress(c info);

    void notifyTaskRetry(c info, String log);

    void notifyTaskSuccess(c info, String log);

    void notifyTaskError(c info, a error, String log);
}
