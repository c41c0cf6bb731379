package to.jp.df.download;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.HandleResult;
import com.ss.android.socialbase.downloader.info.DownloadSegment;

/**
 * What a segment reader tells the task it belongs to: bytes read, answers, errors, a finished segment.
 */
public interface DownloadTaskListener {
    boolean shouldRetryError(BaseException exception);

    void onError(BaseException exception);

    void onFatalError(BaseException exception, boolean retry);

    HandleResult handleRetryError(BaseException exception, long rollbackBytes);

    boolean canContinue(long bytes);

    void onSegmentFinished(SegmentWorker worker);

    DownloadSegment findSplittableSegment(int chunkIndex);

    void onResponse(FileInfo response);
}
