package to.jp.df.download;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadHttpException;
import com.ss.android.socialbase.downloader.exception.HandleResult;
import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.DownloadSegment;
import com.ss.android.socialbase.downloader.info.b;
import com.ss.android.socialbase.downloader.info.c;

import java.util.List;

/**
 * Downloads one segment of a task on its own connection: asks for the segment's byte range, hands the body to a
 * segment reader (DownloadTask2), and tries a failed segment again from where it stopped while the task allows.
 * When its segment is done it asks the task for a part of another segment to take over.
 */
public class SegmentWorker implements Runnable {
    private static final String TAG = "";

    private DownloadSegment segment;
    private final DownloadTaskManager2 taskConfig;
    private final DownloadTaskListener listener;
    private final c info;
    private Connection connection;
    private volatile DownloadTask2 reader;
    private volatile boolean paused;
    private volatile boolean canceled;

    public SegmentWorker(DownloadSegment segment, DownloadTaskManager2 taskConfig, Connection connection, DownloadTaskListener listener) {
        this(segment, taskConfig, listener);
        this.connection = connection;
    }

    public SegmentWorker(DownloadSegment segment, DownloadTaskManager2 taskConfig, DownloadTaskListener listener) {
        this.segment = segment;
        this.taskConfig = taskConfig;
        this.listener = listener;
        this.info = taskConfig != null ? taskConfig.getInfo() : null;
    }

    public void pause() {
        paused = true;
        DownloadTask2 current = reader;
        if (current != null) {
            current.pause();
        }
    }

    public void cancel() {
        canceled = true;
        DownloadTask2 current = reader;
        if (current != null) {
            current.cancel();
        }
    }

    private boolean isStopped() {
        return paused || canceled;
    }

    /** The segment was split while running: it now ends at rangeEnd and has length bytes to read. */
    public void updateRemaining(long rangeEnd, long length) {
        DownloadTask2 current = reader;
        if (current != null) {
            current.setLengths(rangeEnd, length);
        }
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(10);
        try {
            while (segment != null && !isStopped()) {
                segment.setProgressListener(this);
                boolean done = downloadSegment();
                segment.setFinished(true);
                if (!done || isStopped()) {
                    break;
                }
                int chunkIndex = segment.getChunkIndex();
                segment = listener.findSplittableSegment(chunkIndex);
            }
        } finally {
            listener.onSegmentFinished(this);
        }
    }

    // Reads the segment until it is complete; false when the task stopped or gave up.
    private boolean downloadSegment() {
        while (!isStopped()) {
            try {
                if (connection == null) {
                    connection = openConnection();
                }
                checkResponse(connection);
                reader = new DownloadTask2(info, connection, (b) segment, listener);
                if (isStopped()) {
                    return false;
                }
                reader.download();
                return !isStopped();
            } catch (BaseException e) {
                DebugLog.debug(TAG, e.getDetailMessage());
                if (isStopped()) {
                    return false;
                }
                if (!listener.shouldRetryError(e)) {
                    listener.onError(e);
                    return false;
                }
                if (listener.handleRetryError(e, 0L) == HandleResult.HANDLED) {
                    return false;
                }
            } finally {
                closeConnection();
                reader = null;
            }
        }
        return false;
    }

    private Connection openConnection() throws BaseException {
        List<com.ss.android.socialbase.downloader.info.e> headers =
                DownloadUtils.appendRequestHeaders(info.fen(), info.fks(), (b) segment);
        try {
            Connection opened = DownloadRuntime.executeRequest(info.needsCompletion(), info.getThreadCount(), info.getCurrentUrl(), headers);
            if (opened == null) {
                throw new a(1022, "");
            }
            return opened;
        } catch (BaseException e) {
            throw e;
        } catch (Throwable e) {
            DownloadUtils.throwDownloadError(e, "");
            return null;
        }
    }

    // A segment that does not start at 0 needs a partial answer; anything but a success answer is an error.
    private void checkResponse(Connection opened) throws BaseException {
        int code = opened.getResponseCode();
        listener.onResponse(opened);
        if (DownloadUtils.isPartialContent(code)) {
            return;
        }
        if (DownloadUtils.isSuccessCode(code) && segment.getProgress() == 0) {
            return;
        }
        throw new DownloadHttpException(1004, code, "");
    }

    private void closeConnection() {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Throwable ignored) {
            }
            connection = null;
        }
    }
}
