package to.jp.df.download;

import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.c;

/**
 * Listener of one download task. In the order the engine reports: prepare, start, progress, pause, success
 * (onResume), failed, canceled (onRetry), first start (onCancel), first success (onSuccess), retry (onStopped),
 * retry delayed (onWarning).
 */
public interface DownloadListener {
    void onPrepare(c info);

    void onStart(c info);

    void onProgress(c info);

    void onPause(c info);

    void onResume(c info);

    void onFailed(c info, a error);

    void onRetry(c info);

    void onCancel(c info);

    void onSuccess(c info);

    void onStopped(c info, a error);

    void onWarning(c info, a error);
}
