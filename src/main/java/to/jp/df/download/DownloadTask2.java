/*
 * Copies one segment of a download from an open DownloadConnection into a local file and records
 * how far it got. download() seeks the writer to the segment's current offset, then reads the
 * stream in bufferSize chunks. For each chunk it writes the bytes, advances currentOffset and
 * reports progress through notifyListener and a throttled notifyProgress, which flushes and
 * persists via flushWriter. pause() and cancel() may run on other threads: they set volatile flags
 * that the loop checks between chunks, and they close the connection on the download executor. A
 * finished run must have written exactly expectedEnd bytes when that is non-negative, unless
 * taskInfo.fkk() is true.
 */
package to.jp.df.download;

import android.os.SystemClock;

import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.exception.d;
import com.ss.android.socialbase.downloader.exception.g;
import com.ss.android.socialbase.downloader.info.b;
import com.ss.android.socialbase.downloader.info.c;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

public class DownloadTask2 {
    private final DownloadConnection downloadConnection;
    private DownloadInfoStore downloadMonitor;
    private final b downloadOffset;
    private final DownloadTaskListener downloadStats;
    /**
     * Absolute file position of the next byte. It starts at the segment's ffd() and grows by each
     * chunk written.
     */
    private long currentOffset;
    private DownloadDao delegate;
    private TaskDatabase downloadCache;
    private DownloadFileWriter fileWriter;
    /**
     * Offset and uptime at the last save made by notifyProgress. Their differences from the
     * current values feed the throttle check.
     */
    private volatile long lastNotifyBytes = 0;
    private volatile long lastNotifyTime = 0;
    /**
     * paused and cancelled are set from other threads, hence volatile. The read loop checks them
     * only between chunks.
     */
    private volatile boolean paused;
    private final c taskInfo;
    /**
     * Offset where this run began. currentOffset minus startOffset is the byte count written in
     * this run, which is the quantity expectedEnd limits.
     */
    private long startOffset;
    private volatile boolean cancelled;
    private int bufferSize;
    /**
     * Byte count this run may write, not an absolute offset. A negative value leaves the loop
     * unbounded and skips the final length check.
     */
    private volatile long expectedEnd;
    private volatile long totalLength;
    private static String logTag;
    
    static {
        DownloadTask2.logTag = "";
    }

    private boolean isStopped() {
        return this.paused || this.cancelled;
    }

    /**
     * Idempotent: only the first call sets the flag and triggers a disconnect.
     */
    public void cancel() {
        if (this.cancelled) {
            return;
        }
        this.cancelled = true;
        this.dispatchCallback();
    }

    /**
     * The disconnect runs asynchronously on the download executor and any failure is swallowed.
     * With no connection or no executor nothing is closed, and the loop stops only at its next
     * flag check.
     */
    private void dispatchCallback() {
        if (this.downloadConnection == null) {
            return;
        }
        final ExecutorService executor = DownloadRuntime.getDownloadExecutor();
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DownloadTask2.this.downloadConnection.disconnect();
                    }
                    catch (Throwable t) {}
                }
            });
        }
    }

    // Progress is only persisted once the written data has been flushed.
    private synchronized void flushWriter() {
        // A failed flush is swallowed and nothing is persisted this time. When fgb() exceeds 1,
        // segment rows go to downloadCache first. In both branches the whole taskInfo goes to the
        // DownloadTaskManager when one exists. Otherwise downloadCache receives either taskInfo's
        // ffc()/fkc() or this segment's fft() with currentOffset.
        boolean flushed = false;
        try {
            this.fileWriter.flush();
            flushed = true;
        }
        catch (IOException ex) {}
        if (flushed) {
            final boolean multiChunk = this.taskInfo.fgb() > 1;
            final DownloadTaskManager manager = DownloadApiProvider.getInstance(DownloadUtils.isMainProcess());
            if (multiChunk) {
                this.notifyListener(this.downloadCache);
                if (manager != null) {
                    manager.isInfoValid(this.taskInfo);
                }
                else {
                    this.downloadCache.findInfoByIdAndSize(this.taskInfo.ffc(), this.taskInfo.fkc());
                }
            }
            else if (manager != null) {
                manager.isInfoValid(this.taskInfo);
            }
            else {
                this.downloadCache.findInfoByIdAndSize(this.downloadOffset.fft(), this.currentOffset);
            }
        }
    }
    /**
     * flushWriter runs only when force is set or DownloadUtils.shouldNotify accepts the bytes and
     * milliseconds since the last save. Only then are both markers moved to the present values.
     */
    private void notifyProgress(final boolean force) {
        final long uptimeMillis = SystemClock.uptimeMillis();
        final long bytesSinceLast = this.currentOffset - this.lastNotifyBytes;
        final long timeSinceLast = uptimeMillis - this.lastNotifyTime;
        if (force || DownloadUtils.shouldNotify(bytesSinceLast, timeSinceLast)) {
            this.flushWriter();
            this.lastNotifyBytes = this.currentOffset;
            this.lastNotifyTime = uptimeMillis;
        }
    }

    /**
     * A null delegate is a no-op. TaskDatabase delegates are routed through the current process's
     * DownloadTaskManager instead, and the update is dropped when no manager is available. Other
     * delegates are written directly.
     */
    private void notifyListener(final DownloadDao delegate) {
        if (delegate == null) {
            return;
        }
        final boolean isDatabase = delegate instanceof TaskDatabase;
        DownloadTaskManager instance;
        if (isDatabase) {
            instance = DownloadApiProvider.getInstance(DownloadUtils.isMainProcess());
            if (instance == null) {
                return;
            }
        }
        else {
            instance = null;
        }
        // When downloadOffset.ffg() is true, the row updated is the one from ffm(); otherwise it
        // is downloadOffset itself.
        b downloadSegment;
        if (this.downloadOffset.ffg()) {
            downloadSegment = this.downloadOffset.ffm();
        }
        else {
            downloadSegment = this.downloadOffset;
        }
        if (downloadSegment != null) {
            downloadSegment.ffe(this.currentOffset);
            if (isDatabase && instance != null) {
                instance.updateDownloadedBytes(downloadSegment.fft(), downloadSegment.fee(), downloadSegment.ffe(), this.currentOffset);
            }
            else {
                delegate.updateProgress(downloadSegment.fft(), downloadSegment.fee(), downloadSegment.ffe(), this.currentOffset);
            }
            // For ffi() rows with ffn() true, the stored total is the larger of ffs() and
            // currentOffset. For example, ffs() 8000 with currentOffset 6000 stores 8000, while
            // ffs() 5000 stores 6000. Without ffn() the stored total is currentOffset.
            if (downloadSegment.ffi()) {
                boolean byteUpdated = false;
                if (downloadSegment.ffn()) {
                    final long nextSiblingBytes = downloadSegment.ffs();
                    if (nextSiblingBytes > this.currentOffset) {
                        byteUpdated = true;
                        if (isDatabase && instance != null) {
                            instance.updateTotalBytes(downloadSegment.fft(), downloadSegment.ffe(), nextSiblingBytes);
                        }
                        else {
                            delegate.updateDownloadBytes(downloadSegment.fft(), downloadSegment.ffe(), nextSiblingBytes);
                        }
                    }
                }
                if (!byteUpdated) {
                    if (isDatabase && instance != null) {
                        instance.updateTotalBytes(downloadSegment.fft(), downloadSegment.ffe(), this.currentOffset);
                    }
                    else {
                        delegate.updateDownloadBytes(downloadSegment.fft(), downloadSegment.ffe(), this.currentOffset);
                    }
                }
            }
        }
        else if (this.downloadOffset.ffg()) {
            if (isDatabase && instance != null) {
                instance.updateTotalBytes(this.downloadOffset.fft(), this.downloadOffset.fee(), this.currentOffset);
            }
            else {
                delegate.updateDownloadBytes(this.downloadOffset.fft(), this.downloadOffset.fee(), this.currentOffset);
            }
        }
    }

    /**
     * Storage comes from DownloadRuntime.getConfigHandler(). Only a CompositeListener supplies
     * downloadMonitor and downloadCache; otherwise both stay null and the per-chunk notifyListener
     * call does nothing. expectedEnd is ffl() for ffg() segments and ffk(false) otherwise.
     */
    public DownloadTask2(final c taskInfo, final DownloadConnection downloadConnection, final b downloadOffset, final DownloadTaskListener downloadStats) {
        this.taskInfo = taskInfo;
        this.delegate = DownloadRuntime.getConfigHandler();
        if (this.delegate instanceof CompositeListener) {
            final CompositeListener compositeListener = (CompositeListener)this.delegate;
            this.downloadMonitor = compositeListener.getThrottle();
            this.downloadCache = compositeListener.getNotifier();
        }
        this.downloadConnection = downloadConnection;
        this.downloadOffset = downloadOffset;
        this.downloadStats = downloadStats;
        this.bufferSize = DownloadRuntime.getBufferSize();
        this.currentOffset = downloadOffset.ffd();
        this.startOffset = this.currentOffset;
        DebugLog.debug(DownloadTask2.logTag, new StringBuilder().append(StringDecoder.decode("")).append(downloadOffset.ffg()).append(StringDecoder.decode("")).append(downloadOffset.ffa() != null).toString());
        if (downloadOffset.ffg()) {
            this.expectedEnd = downloadOffset.ffl();
        }
        else {
            this.expectedEnd = downloadOffset.ffk(false);
        }
        this.totalLength = downloadOffset.ffh();
    }

    public long getCurrentOffset() {
        return this.currentOffset;
    }

    public void pause() {
        if (this.paused) {
            return;
        }
        this.paused = true;
        this.dispatchCallback();
    }

    /**
     * Updates both bounds under the task's lock. The running loop picks up the new expectedEnd on
     * its next chunk.
     */
    public void setLengths(final long totalLength, final long expectedEnd) {
        synchronized (this) {
            this.totalLength = totalLength;
            this.expectedEnd = expectedEnd;
        }
    }

    /**
     * Unlike setLengths, this also resets startOffset, so the written count restarts. For example,
     * after setOffsets(4096, total, 1024) the run stops at offset 5120.
     */
    public void setOffsets(final long currentOffset, final long totalLength, final long expectedEnd) {
        this.currentOffset = currentOffset;
        this.startOffset = currentOffset;
        this.totalLength = totalLength;
        this.expectedEnd = expectedEnd;
    }

    public void download() throws a {
        if (this.isStopped()) {
            return;
        }
        if (this.downloadOffset == null) {
            return;
        }
        // Only exactly 0 fails, with code 1004, before the file is opened. Other values, including
        // negative ones, go on.
        final long contentLength = DownloadUtils.getContentLength(this.downloadConnection);
        if (contentLength == 0L) {
            throw new g(1004, StringDecoder.decode(""));
        }
        final long baseBytes = this.downloadOffset.ffj();
        InputStream inputStream = null;
        try {
            try {
                this.fileWriter = DownloadUtils.createLocalFile(this.taskInfo.fft(), this.taskInfo.ffj());
                // Seeking to currentOffset keeps the bytes already on disk when a segment is
                // resumed.
                this.fileWriter.seek(this.currentOffset);
                inputStream = this.downloadConnection.getInputStream();
                if (inputStream == null) {
                    throw new a(1042, new IOException(StringDecoder.decode("")));
                }
                final byte[] array = new byte[this.bufferSize];
                if (this.isStopped()) {
                    return;
                }
                // Stop flags are checked before every read and after every write. An early return
                // still runs the finally block but skips the length check after it.
                do {
                    if (this.isStopped()) {
                        return;
                    }
                    int read = inputStream.read(array);
                    if (read == -1) {
                        break;
                    }
                    // Never write past the expected end of this segment.
                    if (!this.taskInfo.fkk() && this.expectedEnd > this.currentOffset - this.startOffset && this.expectedEnd < this.currentOffset - this.startOffset + read) {
                        read = (int)(this.expectedEnd - (this.currentOffset - this.startOffset));
                    }
                    this.fileWriter.write(array, 0, read);
                    this.currentOffset += read;
                    // When true, the listener's answer for this chunk size forces the save in
                    // notifyProgress.
                    final boolean forceNotify = this.downloadStats.canContinue(read);
                    this.notifyListener(this.downloadMonitor);
                    this.notifyProgress(forceNotify);
                    if (this.isStopped()) {
                        return;
                    }
                    if (!this.taskInfo.faj()) {
                        throw new d();
                    }
                } while (this.taskInfo.fkk() || this.expectedEnd < 0L || this.expectedEnd > this.currentOffset - this.startOffset);
                // The last flush fails the download if it fails; flushWriter below then keeps only the progress flushed before.
                this.fileWriter.flush();
            }
            catch (a ex) {
                // Rethrown here so the Throwable handler below does not pass it to
                // throwDownloadError.
                throw ex;
            }
            catch (Throwable t) {
                // Once stopped, any error ends the call quietly. Otherwise the error is handed to
                // DownloadUtils.throwDownloadError.
                if (this.isStopped()) {
                    return;
                }
                DownloadUtils.throwDownloadError(t, StringDecoder.decode(""));
            }
        }
        finally {
            // Cleanup runs in this order: close the input, record segment progress, flush and
            // persist, then close the writer. The writer closes in an inner finally so it still
            // closes if recording throws.
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            try {
                this.notifyListener(this.downloadMonitor);
                if (this.fileWriter != null) {
                    this.flushWriter();
                }
            }
            finally {
                final DownloadFileWriter fileWriter = this.fileWriter;
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        // When fkk() is true, the written count is never compared with expectedEnd, matching the
        // unbounded loop.
        if (this.taskInfo.fkk()) {
            return;
        }
        // A mismatch fails with code 1051. For example, expectedEnd 1000 with a stream that ended
        // after 600 bytes fails, even though those 600 bytes were already written and flushed in
        // the finally block.
        final long written = this.currentOffset - this.startOffset;
        if (written >= 0L && this.expectedEnd >= 0L && this.expectedEnd != written) {
            throw new a(1051, String.format(StringDecoder.decode(""), written, contentLength, this.expectedEnd, baseBytes, this.totalLength, this.currentOffset, this.startOffset));
        }
    }
}
