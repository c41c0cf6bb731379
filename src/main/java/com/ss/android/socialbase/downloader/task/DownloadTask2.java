/*
 * Runs one download from start to finish. It checks whether the task may start, reconciles it with
 * any stored record, reads the server response to learn the length and whether ranges work, and
 * preallocates the target file. It then either hands one segment to a single-thread task or splits
 * the length into ranges, each run by a SegmentWorker on a shared executor. The volatile state
 * field is written by pause, cancel, the error callbacks and the retry handlers, and read at each
 * checkCancelled step. onRunFinished reads it through handleState to dispatch one callback; when
 * handleState returns false, run re-enters runDownloadLoop, and RetryException resets the task and
 * repeats a pass inside that loop.
 */
package com.ss.android.socialbase.downloader.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.constants.ActionType;
import com.ss.android.socialbase.downloader.constants.DownloadState;
import com.ss.android.socialbase.downloader.constants.PauseReason;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadHttpException;
import com.ss.android.socialbase.downloader.exception.DownloadStatusException;
import com.ss.android.socialbase.downloader.exception.DownloadStorageException;
import com.ss.android.socialbase.downloader.exception.HandleResult;
import com.ss.android.socialbase.downloader.exception.LengthMismatchException;
import com.ss.android.socialbase.downloader.exception.SizeExceededException;
import com.ss.android.socialbase.downloader.exception.TaskConflictException;
import com.ss.android.socialbase.downloader.network.NetworkType;
import com.ss.android.socialbase.downloader.info.DownloadInfo;
import com.ss.android.socialbase.downloader.info.DownloadSegment;
import com.ss.android.socialbase.downloader.info.HttpHeader;
import com.ss.android.socialbase.downloader.impls.DownloadHandleService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLHandshakeException;

import to.jp.df.download.AbstractLoadable;
import to.jp.df.download.ByteRangeProvider;
import to.jp.df.download.CallbackDispatcher;
import to.jp.df.download.ChunkResolver;
import to.jp.df.download.Connection;
import to.jp.df.download.DbHandler;
import to.jp.df.download.DebugLog;
import to.jp.df.download.DownloadDao;
import to.jp.df.download.DownloadFileWriter;
import to.jp.df.download.DownloadRuntime;
import to.jp.df.download.DownloadStatsReporter;
import to.jp.df.download.DownloadTaskListener;
import to.jp.df.download.DownloadTaskManager2;
import com.ss.android.socialbase.downloader.info.b;
import to.jp.df.download.DownloadUtils;
import to.jp.df.download.ErrorMessages;
import to.jp.df.download.FileInfo;
import to.jp.df.download.IRemoteNotifier;
import to.jp.df.download.IRemoteSegmentChecker;
import to.jp.df.download.JsonReporter;
import to.jp.df.download.NetworkTypeProvider;
import com.ss.android.socialbase.downloader.info.c;
import to.jp.df.download.SegmentWorker;
import com.ss.android.socialbase.downloader.info.e;
import to.jp.df.download.SizeToBlockMapper;
import to.jp.df.download.StorageLimits;
import to.jp.df.download.StringDecoder;
import to.jp.df.download.TaskFilter;
import to.jp.df.download.TrafficSpeedMonitor;

/**
 * 下载器内核：可以用1个线程下载，也可以按长度分段用多个线程下载
 */
public class DownloadTask2 implements Runnable, DownloadTaskListener {
    /**
     * Read and updated by almost every step. The constructor takes it from taskConfig, and
     * checkExistingTask or checkConflicts may overwrite its contents from a stored record.
     */
    private c downloadInfo;
    /**
     * Turns the total length into a thread count in resolveThreadCount; when it is null,
     * defaultSizeMapper is used instead.
     */
    private SizeToBlockMapper sizeMapper;
    private final DownloadDao downloadDao;
    /**
     * Workers of the multi-range path. pause, cancel, onError and onFatalError iterate over a
     * clone, because onSegmentFinished removes workers from the list under the lock on this.
     */
    private final ArrayList<SegmentWorker> segmentWorkers = new ArrayList<>();
    /**
     * Set only by startSingleThread; while it is non-null, pause and cancel delegate to it instead
     * of closing streams themselves.
     */
    private to.jp.df.download.DownloadTask2 downloadTask;
    /**
     * Response taken from fetchFileInfo on the throttled path; closeResponse releases it and sets
     * it back to null.
     */
    private FileInfo fileInfo;
    /**
     * Opened lazily by openConnection, which does nothing while this is non-null; closeConnection
     * nulls it so a later pass can reopen.
     */
    private Connection connection;
    /**
     * Set by updateSegmentMode when stored progress is positive; cleared again by resetSegments
     * and abortSegmented before a restart from zero.
     */
    private boolean resuming;
    private boolean singleThread;
    private TaskFilter retryPolicy;
    private IRemoteSegmentChecker segmentChecker;
    private ByteRangeProvider rangeProvider;
    private AlarmManager alarmManager;
    private final DownloadTaskManager2 taskConfig;
    private final CallbackDispatcher dispatcher;
    private final ChunkResolver chunkResolver;
    /**
     * Makes the single-thread file deletion in shouldRetryError happen at most once per task.
     */
    private volatile boolean errorHandled = false;
    private final SizeToBlockMapper defaultSizeMapper;
    /**
     * Holds the result of DownloadUtils.isUnknownLength for the parsed content length; canSegment
     * allows splitting only while it is false.
     */
    private boolean sizeKnown;
    /**
     * True when the response code passes DownloadUtils.isPartialContent; segmenting needs this.
     */
    private boolean resumable;
    private boolean retryable;
    /**
     * IDLE at the start of each pass; the terminal value picks the callback in handleState.
     */
    private volatile DownloadState state = DownloadState.IDLE;
    /**
     * True from construction until onRunFinished ends with a finished or failed result; isRunning
     * reports it.
     */
    private final AtomicBoolean active;
    /**
     * Retry budget for the current URL; handleSegmentError and the RetryException handler spend
     * it, and switching to a backup URL refills it to getMaxRetryCount.
     */
    private AtomicInteger retryCount;
    /**
     * Limits how many extra passes run makes after restart requests; a value of 5 allows five
     * re-entries before the final checks.
     */
    private volatile int remainingRetries = 5;
    /**
     * Set by onRunFinished when handleState returns false. run loops on it, and runDownloadLoop
     * skips dispatchSuspended on the repeated passes.
     */
    private boolean restartRequested = false;
    /**
     * Holds the URL from a TaskConflictException; it is compared with the current URL and passed
     * to dispatchFailure.
     */
    private String errorMessage;
    private volatile BaseException lastError;
    /**
     * Once handleResponse fails on a fetched FileInfo, this stays true and later passes skip
     * fetchFileInfo and use a Connection.
     */
    private boolean writerFailed = false;
    private static final String TAG = "";

    /**
     * When taskConfig is null, every field drawn from it stays null. rangeProvider falls back to
     * the runtime handler so the retry delay can still be computed.
     */
    public DownloadTask2(DownloadTaskManager2 taskConfig, Handler handler) {
        this.taskConfig = taskConfig;
        if (taskConfig != null) {
            this.downloadInfo = taskConfig.getInfo();
            this.sizeMapper = taskConfig.getHttpClient();
            this.retryPolicy = taskConfig.getRetryPolicy();
            this.segmentChecker = taskConfig.getPermissionChecker();
            if (taskConfig.getRangeProvider() != null) {
                this.rangeProvider = taskConfig.getRangeProvider();
            } else {
                this.rangeProvider = DownloadRuntime.getLogHandler();
            }
        }

        // Called before downloadDao is assigned; it only reads downloadInfo, and it does nothing
        // when that is null.
        this.initRetryCount();
        this.downloadDao = DownloadRuntime.getConfigHandler();
        this.defaultSizeMapper = DownloadRuntime.getTaskHandler();
        this.chunkResolver = DownloadRuntime.getFileHandler();
        this.dispatcher = new CallbackDispatcher(taskConfig, handler);
        this.alarmManager = DownloadRuntime.getAlarmManager();
        this.active = new AtomicBoolean(true);
    }

    /**
     * The budget is getMaxRetryCount minus getRemainingBytes, clamped at zero. For example, 3 and
     * 1 give 2, while 3 and 5 give 0. An existing AtomicInteger is updated in place so that
     * callers holding it see the new value.
     */
    private void initRetryCount() {
        if (this.downloadInfo != null) {
            int count = this.downloadInfo.getMaxRetryCount() - this.downloadInfo.getRemainingBytes();
            if (count < 0) {
                count = 0;
            }

            if (this.retryCount == null) {
                this.retryCount = new AtomicInteger(count);
            } else {
                this.retryCount.set(count);
            }

        }
    }

    /**
     * The state is set first so that the running loop's next checkCancelled sees the pause.
     * Without a single-thread task, the streams are closed to unblock any blocking I/O, and
     * onRunFinished dispatches the paused callback directly. Segment workers are then paused from
     * a snapshot, and any failure there is swallowed so that pause never throws.
     */
    public void pause() {
        this.state = DownloadState.PAUSED;
        if (this.downloadTask != null) {
            this.downloadTask.pause();
        } else {
            this.closeStreams();
            this.state = DownloadState.PAUSED;
            this.onRunFinished();
        }

        try {
            ArrayList workers = (ArrayList) this.segmentWorkers.clone();

            for (int i = 0; i < workers.size(); ++i) {
                SegmentWorker worker = (SegmentWorker) workers.get(i);
                if (worker != null) {
                    worker.pause();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirrors pause with CANCELED: it delegates to the single-thread task or closes the streams
     * and finishes directly, then cancels each segment worker from a snapshot of the list.
     */
    public void cancel() {
        this.state = DownloadState.CANCELED;
        if (this.downloadTask != null) {
            this.downloadTask.cancel();
        } else {
            this.closeStreams();
            this.state = DownloadState.CANCELED;
            this.onRunFinished();
        }

        try {
            ArrayList workers = (ArrayList) this.segmentWorkers.clone();

            for (int i = 0; i < workers.size(); ++i) {
                SegmentWorker worker = (SegmentWorker) workers.get(i);
                if (worker != null) {
                    worker.cancel();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public DownloadTaskManager2 getTaskConfig() {
        return this.taskConfig;
    }

    /**
     * Returns 1 unless canSegment allows ranges. A resumed split reuses the stored segment count,
     * or else the chunk count. A fresh split maps the total length through sizeMapper, then lets
     * chunkResolver adjust the result for the current network type, whose name is also stored on
     * downloadInfo. A mapped value of 0 or less is raised to 1.
     */
    private int resolveThreadCount(long totalBytes, List<DownloadSegment> segments) {
        int threadCount;
        if (this.canSegment()) {
            if (this.resuming) {
                if (segments != null) {
                    threadCount = segments.size();
                } else {
                    threadCount = this.downloadInfo.getChunkCount();
                }
            } else {
                if (this.sizeMapper != null) {
                    threadCount = this.sizeMapper.mapSize(totalBytes);
                } else {
                    threadCount = this.defaultSizeMapper.mapSize(totalBytes);
                }

                NetworkType networkType = NetworkTypeProvider.getInstance().getNetworkType();
                DebugLog.debug(TAG, String.format(StringDecoder.decode(""), networkType.name()));
                this.downloadInfo.setErrorMessage(networkType.name());
                if (this.chunkResolver != null) {
                    threadCount = this.chunkResolver.resolve(threadCount, networkType);
                }
            }

            if (threadCount <= 0) {
                threadCount = 1;
            }
        } else {
            threadCount = 1;
        }

        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug(TAG, String.format(StringDecoder.decode(""), String.valueOf(threadCount), this.downloadInfo.getUrl(), String.valueOf(totalBytes)));
        }

        return threadCount;
    }

    /**
     * Passes only for status 1 or a blocked task. Statuses -2 and -4, the values applyControlState
     * writes for pause and cancel, fail without an error; any other status raises error 1000.
     */
    private boolean checkStatus() {
        int status = this.downloadInfo.getStatus();
        if (status != 1 && !this.downloadInfo.isTaskBlocked()) {
            if (status != -2 && status != -4) {
                this.onError(new BaseException(1000, StringDecoder.decode("") + status));
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Looks up the stored record by download id. With no record, or a new one, progress is reset
     * and the current info is inserted. Otherwise the stored record is copied in, and a completed
     * download at the same save path raises TaskConflictException. TaskConflictException is the
     * only exception rethrown; any other failure is reported as 1003 and swallowed, which also
     * skips initRetryCount.
     */
    private void checkExistingTask() throws TaskConflictException {
        try {
            int downloadId = this.downloadInfo.getDownloadId();
            if (this.downloadDao != null) {
                c savedInfo = this.downloadDao.findInfoByTaskId(downloadId);
                boolean needsInsert = true;
                if (savedInfo != null && savedInfo.isNew() || savedInfo == null) {
                    this.downloadInfo.resetProgress();
                } else {
                    // The save path and referer are read before copyFrom overwrites the info, so
                    // the comparison uses the requested path rather than the stored one.
                    String savePath = this.downloadInfo.getSavePath();
                    String referer = this.downloadInfo.getReferer();
                    this.downloadInfo.copyFrom(savedInfo, true);
                    if (savePath.equals(savedInfo.getSavePath()) && DownloadUtils.isCompleted(savedInfo, false, referer)) {
                        throw new TaskConflictException(savedInfo.getUrl());
                    }

                    // When the stored record maps back to this download id, it is kept as is and
                    // not inserted again.
                    if (DownloadRuntime.getDownloadStatus(savedInfo) != downloadId) {
                        try {
                            this.downloadDao.isTaskExists(downloadId);
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        needsInsert = false;
                    }
                }

                if (needsInsert) {
                    try {
                        this.downloadDao.insertInfo(this.downloadInfo);
                    } catch (SQLiteException e) {
                        e.printStackTrace();
                    }
                }
            }

            this.initRetryCount();
        } catch (TaskConflictException e) {
            throw e;
        } catch (Throwable e) {
            if (this.taskConfig != null && this.downloadInfo != null) {
                DownloadStatsReporter.report(this.taskConfig.getStatusListener(), this.downloadInfo, new BaseException(1003, DownloadUtils.buildErrorMessage(e, StringDecoder.decode(""))), this.downloadInfo.getStatus());
            }
        }

    }

    /**
     * Priority 10 is the platform's background thread priority.
     */
    @Override
    public void run() {
        android.os.Process.setThreadPriority(10);

        boolean unavailable = false;
        try {
            to.jp.df.download.Availability progressListener = this.taskConfig.getProgressListener();
            unavailable = progressListener != null && progressListener.isAvailable();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (unavailable) {
            this.dispatcher.dispatchUnavailable();
            return;
        }

        // A task in the wrong status is reported with code 1003 and never reaches the download
        // loop.
        if (!this.checkStatus()) {
            JsonReporter statusListener = this.taskConfig.getStatusListener();
            c info = this.downloadInfo;
            BaseException exception = new BaseException(1003, StringDecoder.decode(""));
            DownloadStatsReporter.report(statusListener, info, exception, this.downloadInfo != null ? this.downloadInfo.getStatus() : 0);
            return;
        }

        // Each restart request costs one unit of remainingRetries. Once that reaches zero, a byte
        // mismatch ends with 1027, and zero downloaded bytes end with 1026. When downloaded bytes
        // equal a positive total, the loop makes another pass without decrementing.
        while (true) {
            this.runDownloadLoop();
            if (!this.restartRequested) {
                return;
            }

            if (this.remainingRetries > 0) {
                --this.remainingRetries;
                continue;
            }

            if (this.downloadInfo.getDownloadedBytes() != this.downloadInfo.getTotalBytes()) {
                DebugLog.debug(TAG, this.downloadInfo.getLogText());
                this.dispatcher.dispatchError(new DownloadStatusException(1027, StringDecoder.decode("") + this.downloadInfo.getDownloadMode()));
                return;
            }

            if (this.downloadInfo.getDownloadedBytes() <= 0L) {
                DebugLog.debug(TAG, this.downloadInfo.getLogText());
                this.dispatcher.dispatchError(new DownloadStatusException(1026, StringDecoder.decode("") + this.downloadInfo.getDownloadMode()));
                return;
            }

            if (this.downloadInfo.getTotalBytes() <= 0L) {
                break;
            }
        }

        DebugLog.debug(TAG, this.downloadInfo.getLogText());
        this.dispatcher.dispatchError(new DownloadStatusException(1044, StringDecoder.decode("") + this.downloadInfo.getDownloadMode()));
    }

    /**
     * One pass of the download. The outer finally always calls onRunFinished, so every exit path,
     * including the early returns, ends in exactly one handleState dispatch.
     */
    private void runDownloadLoop() {
        try {
            this.state = DownloadState.IDLE;
            this.downloadInfo.markStartTime();
            boolean conflict = false;

            try {
                this.checkExistingTask();
            } catch (TaskConflictException e) {
                DebugLog.debug(TAG, StringDecoder.decode("") + e.getUrl());
                this.errorMessage = e.getUrl();
                conflict = true;
            }

            // The suspended callback fires only on the first pass, before restartRequested is
            // cleared for this pass.
            if (!this.restartRequested) {
                this.dispatcher.dispatchSuspended();
            }

            this.restartRequested = false;
            if (this.checkCancelled()) {
                return;
            }

            // A conflict on the current URL ends as RETRYABLE, and a conflict on another URL ends
            // as FAILED; handleState dispatches either one.
            if (!TextUtils.isEmpty(this.errorMessage) && conflict) {
                if (this.errorMessage.equals(this.downloadInfo.getUrl())) {
                    this.state = DownloadState.RETRYABLE;
                    return;
                }

                this.state = DownloadState.FAILED;
                return;
            }

            TrafficSpeedMonitor.getInstance().start();

            // Each iteration is one attempt. The BaseException and RetryException handlers
            // continue the loop to retry in place, and every other outcome returns.
            while (!this.checkCancelled()) {
                try {
                    // Validation runs in this order: directory and URL, then conflicts with
                    // another record of the same task, then storage permission and readiness. Each
                    // step throws to the handlers below.
                    this.ensureDirectory();
                    this.checkConflicts();
                    this.checkStorage();
                    List<DownloadSegment> segments = (List) this.downloadDao.findSegments(this.downloadInfo.getDownloadId());
                    this.updateSegmentMode(segments);
                    String url = this.downloadInfo.getCurrentUrl();
                    if (this.checkCancelled()) {
                        return;
                    }

                    // The request offset comes from stored progress. For example, one chunk with
                    // 4096 downloaded bytes starts at 4096. Several segments start at the smallest
                    // unfinished progress, which findMinStart returns, or at 0 when none
                    // qualifies.
                    long startOffset = 0L;
                    if (this.resuming) {
                        if (this.downloadInfo.getChunkCount() == 1) {
                            startOffset = this.downloadInfo.getDownloadedBytes();
                        } else if (segments != null && segments.size() > 1) {
                            startOffset = this.findMinStart(segments);
                            if (startOffset < 0L) {
                                startOffset = 0L;
                            }
                        }
                    }

                    DownloadSegment segment = this.createSegment(startOffset);
                    List<e> headers = this.buildRequestList(segment);
                    // The throttled path first tries a lightweight fetch. A failure only records
                    // an error code, and fileInfo stays null so that a real connection is opened.
                    if (!this.writerFailed && this.downloadInfo.isThrottled()) {
                        try {
                            this.fileInfo = DownloadRuntime.fetchFileInfo(url, headers);
                        } catch (Throwable e) {
                            this.downloadInfo.setErrorCode(DownloadUtils.classifyError(e));
                        }
                    }

                    if (this.fileInfo == null) {
                        this.openConnection(url, headers);
                        this.handleResponse(this.connection, startOffset);
                    } else {
                        // Any failure while reading the fetched FileInfo falls back to a full
                        // connection and sets writerFailed, so later passes skip the fetch.
                        try {
                            this.handleResponse(this.fileInfo, startOffset);
                        } catch (Throwable e) {
                            this.writerFailed = true;
                            this.openConnection(url, headers);
                            this.handleResponse(this.connection, startOffset);
                        }
                    }

                    if (this.checkCancelled()) {
                        return;
                    }

                    long totalBytes = this.downloadInfo.getTotalBytes();
                    // Space is reserved before the thread count is chosen, so that a lack of space
                    // surfaces as LengthMismatchException before any worker starts.
                    this.preallocateFile(totalBytes, this.downloadInfo.getTargetFilePath(), this.downloadInfo.getFileName());
                    int threadCount = this.resolveThreadCount(totalBytes, segments);
                    if (this.checkCancelled()) {
                        return;
                    }

                    if (threadCount <= 0) {
                        throw new BaseException(1032, StringDecoder.decode(""));
                    }

                    this.singleThread = threadCount == 1;
                    // openConnection is a no-op when the probe already opened a connection, so the
                    // single-thread task reuses the probed response.
                    if (this.singleThread) {
                        this.openConnection(url, headers);
                        if (this.checkCancelled()) {
                            return;
                        }

                        this.startSingleThread(segment, this.connection);
                        return;
                    }

                    // The multi-range path drops the probe connection before any worker starts.
                    this.closeConnection();
                    if (!this.checkCancelled()) {
                        // A resume must match the stored segments exactly; a fresh download splits
                        // the total length anew.
                        if (this.resuming) {
                            this.verifySegments(threadCount, segments);
                        } else {
                            this.splitIntoSegments(totalBytes, threadCount);
                        }

                        return;
                    }
                } catch (BaseException e) {
                    if (this.state == DownloadState.PAUSED) {
                        return;
                    }

                    // Codes 1025 (another active task for the same file) and 1009 (raised by
                    // checkConflicts) end as RETRYABLE instead of error. A retryable error resets
                    // the stored segments first when it is a range error. handleRetryError then
                    // either ends the pass or lets the loop try again.
                    if (e.getErrorCode() != 1025 && e.getErrorCode() != 1009) {
                        if (this.shouldRetryError(e)) {
                            if (DownloadUtils.isRangeError(e)) {
                                this.resetSegments();
                            }

                            if (this.handleRetryError(e, 0L) == HandleResult.HANDLED) {
                                return;
                            }
                            continue;
                        }

                        this.onError(e);
                        return;
                    }

                    this.state = DownloadState.RETRYABLE;
                    return;
                } catch (RetryException e) {
                    DebugLog.debug(TAG, StringDecoder.decode("") + e.getReason());
                    if (this.state == DownloadState.PAUSED) {
                        return;
                    }

                    if (this.retryCount != null && this.retryCount.get() > 0) {
                        this.downloadInfo.updateRemainingBytes(this.retryCount.decrementAndGet());
                        this.downloadInfo.setStatus(5);
                        continue;
                    }

                    if (this.retryCount != null) {
                        if (this.downloadInfo.advanceBackupUrl()) {
                            this.downloadInfo.setStatus(5);
                            this.retryCount.set(this.downloadInfo.getMaxRetryCount());
                            continue;
                        }

                        this.onError(new BaseException(1018, String.format(StringDecoder.decode(""), String.valueOf(this.downloadInfo.getMaxRetryCount()), e.getReason())));
                        return;
                    }

                    this.onError(new BaseException(1043, StringDecoder.decode("") + e.getReason()));
                    return;
                } catch (Throwable e) {
                    if (this.state != DownloadState.PAUSED) {
                        this.onError(new BaseException(1045, e));
                    }

                    return;
                } finally {
                    // Each attempt closes its probe streams, including one that continues to the
                    // next iteration.
                    this.closeStreams();
                }

                return;
            }
        } finally {
            this.onRunFinished();
        }

    }

    /**
     * The stopped flag is captured before handleState runs, because handleState can change state.
     * A false result from handleState asks run for another pass. A true or failing result clears
     * active and releases the task in the DbHandler, except after pause or cancel, where the task
     * is left registered.
     */
    private void onRunFinished() {
        boolean notStopped = this.state != DownloadState.PAUSED && this.state != DownloadState.CANCELED;
        boolean finished = true;
        boolean failed = false;

        try {
            finished = this.handleState();
        } catch (Exception e) {
            // An exception from a dispatch still counts as finished, so a failing callback cannot
            // cause endless restarts.
            failed = true;
            if (e instanceof BaseException) {
                this.dispatcher.dispatchError((BaseException) e);
            } else {
                this.dispatcher.dispatchError(new BaseException(1046, e));
            }
        }

        if (finished || failed) {
            this.active.set(false);
            if (!notStopped) {
                return;
            }

            try {
                DbHandler dbHandler = DownloadRuntime.getDbHandler();
                if (dbHandler != null) {
                    dbHandler.releaseTask(this.downloadInfo.getDownloadId());
                }
            } catch (Throwable e) {
                e.printStackTrace();
                JsonReporter statusListener = this.taskConfig.getStatusListener();
                c info = this.downloadInfo;
                BaseException exception = new BaseException(1014, DownloadUtils.buildErrorMessage(e, StringDecoder.decode("")));
                DownloadStatsReporter.report(statusListener, info, exception, this.downloadInfo != null ? this.downloadInfo.getStatus() : 0);
            }
        } else {
            this.restartRequested = true;
            DebugLog.debug(TAG, StringDecoder.decode(""));
        }

    }

    /**
     * Does nothing while a connection exists. Network and disk-full failures go through
     * abortSegmented, which resets the task and throws RetryException. Other failures are
     * converted by throwDownloadError. onResponse runs in the finally block even when the request
     * failed, and a null connection afterwards becomes 1022.
     */
    private void openConnection(String url, List<e> headers) throws BaseException, RetryException {
        if (this.connection == null) {
            try {
                this.connection = DownloadRuntime.executeRequest(this.downloadInfo.needsCompletion(), this.downloadInfo.getThreadCount(), url, headers);
            } catch (BaseException e) {
                throw e;
            } catch (Throwable e) {
                if (DownloadUtils.isNetworkError(e)) {
                    this.abortSegmented("", StringDecoder.decode(""));
                } else if (DownloadUtils.isDiskFullError(e)) {
                    this.abortSegmented("", StringDecoder.decode(""));
                } else {
                    DownloadUtils.throwDownloadError(e, StringDecoder.decode(""));
                }
            } finally {
                this.onResponse(this.connection);
            }

            if (this.connection == null) {
                throw new BaseException(1022, new IOException(StringDecoder.decode("")));
            }

        }
    }

    private void closeResponse() {
        if (this.fileInfo != null) {
            this.fileInfo.release();
            this.fileInfo = null;
        }

    }

    private void closeConnection() {
        if (this.connection != null) {
            this.connection.disconnect();
            this.connection = null;
        }

    }

    private void closeStreams() {
        this.closeResponse();
        this.closeConnection();
    }

    /**
     * The segment covers everything after its progress. For example, a total of 10000 with a
     * progress of 4096 gives a length of 5904. The chunk count of 1 is stored on the info and
     * passed to downloadDao before the single-thread task is built around the open connection.
     */
    private void startSingleThread(DownloadSegment segment, Connection connection) throws BaseException {
        segment.setLength(this.downloadInfo.getTotalBytes() - segment.getProgress());
        this.downloadInfo.setChunkCount(1);
        this.downloadDao.findInfoByIdAndIndex(this.downloadInfo.getDownloadId(), 1);
        this.downloadTask = new to.jp.df.download.DownloadTask2(this.downloadInfo, connection, (b) segment, this);
        this.applyControlState();
    }

    /**
     * Re-checks state after the single-thread task exists, because a pause or cancel that arrived
     * during setup found no task to delegate to. The status written here (-4 or -2) is what
     * checkStatus and checkCancelled later read.
     */
    private void applyControlState() throws BaseException {
        if (this.downloadTask != null) {
            if (this.state == DownloadState.CANCELED) {
                this.downloadInfo.setStatus(-4);
                this.downloadTask.cancel();
            } else if (this.state == DownloadState.PAUSED) {
                this.downloadInfo.setStatus(-2);
                this.downloadTask.pause();
            } else {
                this.downloadTask.download();
            }
        }

    }

    /**
     * Only segments still inside their range, or open-ended with a range end of 0, are considered.
     * For example, progresses 500 and 3000 give 500. The result is -1 when not resuming or when no
     * segment qualifies.
     */
    private long findMinStart(List<DownloadSegment> list) {
        long minStart = -1L;
        if (this.resuming && list != null && !list.isEmpty()) {
            for (DownloadSegment segment : list) {
                if (segment != null && (segment.getProgress() <= segment.getRangeEnd() || segment.getRangeEnd() == 0L)
                        && (minStart == -1L || minStart > segment.getProgress())) {
                    minStart = segment.getProgress();
                }
            }
        }
        return minStart;
    }

    private boolean isStopped() {
        return this.state == DownloadState.CANCELED || this.state == DownloadState.PAUSED;
    }

    /**
     * Treats an info status of -2 as a pause even when this object was never paused, and moves
     * state to PAUSED so that handleState dispatches the paused callback.
     */
    private boolean checkCancelled() {
        if (!this.isStopped() && this.downloadInfo.getStatus() != -2) {
            return false;
        } else {
            if (!this.isStopped()) {
                if (this.downloadInfo.getStatus() == -2) {
                    this.state = DownloadState.PAUSED;
                } else if (this.downloadInfo.getStatus() == -4) {
                    this.state = DownloadState.CANCELED;
                }
            }

            return true;
        }
    }

    /**
     * Stops the traffic monitor started in runDownloadLoop, then dispatches the callback for the
     * terminal state. The result is false for ABORTED, for a failed check in checkDownloadable,
     * and for an alarm that could not be scheduled; onRunFinished turns false into a restart.
     */
    private boolean handleState() {
        TrafficSpeedMonitor.getInstance().stop();
        if (this.state == DownloadState.ERROR) {
            this.dispatcher.dispatchError(this.lastError);
        } else if (this.state == DownloadState.CANCELED) {
            this.dispatcher.dispatchCanceled();
        } else if (this.state == DownloadState.PAUSED) {
            this.dispatcher.dispatchPaused();
        } else if (this.state == DownloadState.RETRYABLE) {
            this.dispatcher.dispatchRetryable();
        } else if (this.state == DownloadState.FAILED) {
            try {
                this.dispatcher.dispatchFailure(this.errorMessage);
            } catch (BaseException e) {
                this.dispatcher.dispatchError(e);
            }
        } else {
            if (this.state == DownloadState.ABORTED) {
                this.dispatcher.dispatchFatal(this.lastError, false);
                return false;
            }

            if (this.state == DownloadState.WAITING_PERMISSION) {
                return true;
            }

            // An alarm is scheduled only when the data is not already complete; a complete
            // download falls through to the completion check below.
            if (this.state == DownloadState.WAITING_ALARM && !this.isSegmentsComplete()) {
                DebugLog.debug(TAG, StringDecoder.decode(""));
                this.scheduleRetryAlarm();
                return this.state == DownloadState.WAITING_ALARM;
            }

            // The normal end of a pass. Verified data dispatches start, and otherwise
            // checkDownloadable wipes the task and a restart follows.
            try {
                if (!this.checkDownloadable()) {
                    return false;
                }

                this.dispatcher.dispatchStart();
            } catch (Throwable e) {
                this.onError(new BaseException(1008, DownloadUtils.buildErrorMessage(e, StringDecoder.decode(""))));
            }
        }

        return true;
    }

    /**
     * With one chunk, the task is complete when downloaded bytes are positive and equal the total.
     * With several chunks, every stored segment must be complete; fewer than two stored segments
     * count as incomplete.
     */
    private boolean isSegmentsComplete() {
        if (this.downloadInfo.getChunkCount() <= 1) {
            return this.downloadInfo.getDownloadedBytes() > 0L && this.downloadInfo.getDownloadedBytes() == this.downloadInfo.getTotalBytes();
        }

        List<DownloadSegment> segments = (List) this.downloadDao.findSegments(this.downloadInfo.getDownloadId());
        if (segments != null && segments.size() > 1) {
            for (DownloadSegment segment : segments) {
                if (segment != null && segment.isComplete()) {
                    continue;
                }

                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * The request list for both fetchFileInfo and executeRequest is built from downloadInfo.fen(),
     * the checksum and the segment's offsets.
     */
    private List<e> buildRequestList(DownloadSegment segment) {
        return DownloadUtils.appendRequestHeaders(this.downloadInfo.fen(), this.downloadInfo.getChecksum(), (b) segment);
    }

    /**
     * Accepts the data when some bytes exist and either the skip-rename flag is set or the
     * downloaded bytes equal a positive total. Otherwise the action type is set to RESTART,
     * progress is reset, the record is written and then removed, the files are deleted, and false
     * is returned.
     */
    private boolean checkDownloadable() {
        if (this.downloadInfo.hasEnoughSpace()) {
            this.downloadInfo.setTotalBytes(this.downloadInfo.getDownloadedBytes());
        }

        if (this.downloadInfo.getDownloadedBytes() > 0L && (this.downloadInfo.isSkipRename() || this.downloadInfo.getTotalBytes() > 0L && this.downloadInfo.getDownloadedBytes() == this.downloadInfo.getTotalBytes())) {
            return true;
        } else {
            this.downloadInfo.setActionType(ActionType.RESTART);
            this.downloadInfo.resetProgress();
            this.downloadDao.insertInfo(this.downloadInfo);
            this.downloadDao.removeInfo(this.downloadInfo.getDownloadId());
            DownloadUtils.deleteTaskFiles(this.downloadInfo);
            return false;
        }
    }

    // Schedules a restart through DownloadHandleService; falls back to AlarmManager.set when setExact is missing.
    private void scheduleRetryAlarm() {
        // The delay comes from rangeProvider using the remaining and maximum retry values; the
        // pending intent uses the download id as its request code, so each task has its own alarm.
        long delay = this.rangeProvider.getLength(this.downloadInfo.getRemainingBytes(), this.downloadInfo.getMaxRetryCount());
        boolean scheduled = false;

        try {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), this.downloadInfo.getDownloadId());
            intent.setClass(DownloadRuntime.getAppContext(), DownloadHandleService.class);
            // From API 19, plain set may be deferred, so setExact is used there to keep the delay.
            if (Build.VERSION.SDK_INT >= 19) {
                this.alarmManager.setExact(2, SystemClock.elapsedRealtime() + delay, PendingIntent.getService(DownloadRuntime.getAppContext(), this.downloadInfo.getDownloadId(), intent, 1073741824));
            } else {
                this.alarmManager.set(2, SystemClock.elapsedRealtime() + delay, PendingIntent.getService(DownloadRuntime.getAppContext(), this.downloadInfo.getDownloadId(), intent, 1073741824));
            }

            scheduled = true;
        } catch (Throwable e) {
            if (e instanceof NoSuchMethodError) {
                try {
                    Intent intent = new Intent(StringDecoder.decode(""));
                    intent.setClass(DownloadRuntime.getAppContext(), DownloadHandleService.class);
                    intent.putExtra(StringDecoder.decode(""), this.downloadInfo.getDownloadId());
                    this.alarmManager.set(2, SystemClock.elapsedRealtime() + delay, PendingIntent.getService(DownloadRuntime.getAppContext(), this.downloadInfo.getDownloadId(), intent, 1073741824));
                    scheduled = true;
                } catch (Throwable ignored) {
                }
            }
        }

        // When no alarm could be set, state returns to IDLE so that handleState reports false and
        // run restarts at once.
        if (!scheduled) {
            this.state = DownloadState.IDLE;
            return;
        }

        // A successful schedule leaves the task waiting, and the pause reason is persisted so that
        // the record reflects why it stopped.
        this.state = DownloadState.WAITING_ALARM;
        this.downloadInfo.setPauseReason(PauseReason.ALARM_FAILED);
        this.downloadDao.insertInfo(this.downloadInfo);
    }

    /**
     * Finds another record for the same task under a different id. When that record's task is
     * active, this one yields with 1025. When it is inactive, this task's files are deleted. If
     * the other record had completed, its info and segments are copied under this id and
     * RetryException restarts the attempt from the copied state.
     */
    private void checkConflicts() throws RetryException, BaseException {
        int downloadId = this.downloadInfo.getDownloadId();
        int otherId = DownloadRuntime.getDownloadStatus(this.downloadInfo);
        if (this.downloadInfo.isValidTask()) {
            throw new BaseException(1009, StringDecoder.decode(""));
        } else {
            DownloadInfo otherInfo = this.downloadDao.findInfoByTaskId(otherId);
            if (otherInfo != null) {
                DbHandler dbHandler = DownloadRuntime.getDbHandler();
                if (dbHandler != null && otherInfo.getDownloadId() != downloadId && otherInfo.isSameTask(this.downloadInfo)) {
                    if (dbHandler.isTaskActive(otherInfo.getDownloadId())) {
                        this.downloadDao.isTaskExists(downloadId);
                        throw new BaseException(1025, StringDecoder.decode(""));
                    } else {
                        List<DownloadSegment> segments = (List) this.downloadDao.findSegments(otherId);
                        DownloadUtils.deleteTaskFiles(this.downloadInfo);
                        this.downloadDao.isTaskExists(otherId);
                        if (otherInfo != null && otherInfo.isDownloadComplete()) {
                            this.downloadInfo.copyFrom(otherInfo, false);
                            this.downloadDao.insertInfo(this.downloadInfo);
                            if (segments != null) {
                                for (DownloadSegment segment : segments) {
                                    segment.setTaskId(downloadId);
                                    this.downloadDao.insertSegment((b) segment);
                                }
                            }

                            throw new RetryException(StringDecoder.decode(""));
                        }
                    }
                }
            }

        }
    }

    /**
     * A resumed split must run exactly the stored segments; a count mismatch is error 1033.
     */
    private void verifySegments(int threadCount, List<DownloadSegment> segments) throws BaseException {
        if (segments.size() != threadCount) {
            throw new BaseException(1033, new IllegalArgumentException());
        }

        this.startSegmentWorkers(segments, this.downloadInfo.getTotalBytes());
    }

    /**
     * For example, a total of 1000 with 3 threads gives a size of 333 and ranges 0-332, 333-665
     * and 666 to the end, so the last range absorbs the remainder. Each segment is persisted
     * before any worker starts, so that findSplittableSegment can find it.
     */
    private void splitIntoSegments(long totalBytes, int threadCount) throws BaseException {
        long segmentSize = totalBytes / threadCount;
        int downloadId = this.downloadInfo.getDownloadId();
        List<DownloadSegment> segments = new ArrayList<>();
        long start = 0L;
        for (int i = 0; i < threadCount; i++) {
            // The last segment runs to the end of the file (range end 0).
            long end = i == threadCount - 1 ? 0L : start + segmentSize - 1L;
            DownloadSegment segment = new DownloadSegment.Builder(downloadId).withChunkIndex(i).withBaseBytes(start).withLastProgress(start).withDownloadedBytes(start).withRangeEnd(end).build();
            segments.add(segment);
            this.downloadDao.insertSegment((b) segment);
            start += segmentSize;
        }

        this.downloadInfo.setChunkCount(threadCount);
        this.downloadDao.findInfoByIdAndIndex(downloadId, threadCount);
        this.startSegmentWorkers(segments, totalBytes);
    }

    /**
     * A segment's length is either total minus progress for an open end, or rangeEnd - progress +
     * 1. For example, range end 332 with progress 100 gives 233. Segments with no bytes left are
     * skipped. Workers are paused or cancelled instead of submitted if state changed meanwhile,
     * and invokeAll blocks this thread until every submitted worker returns.
     */
    private void startSegmentWorkers(List<DownloadSegment> segments, long totalBytes) throws BaseException {
        for (DownloadSegment segment : segments) {
            if (segment == null) {
                continue;
            }

            long length;
            if (segment.getRangeEnd() == 0L) {
                length = totalBytes - segment.getProgress();
            } else {
                length = segment.getRangeEnd() - segment.getProgress() + 1L;
            }

            if (length <= 0L) {
                continue;
            }

            segment.setLength(length);
            // The first segment may reuse the already open connection.
            if (this.downloadInfo.isReuseEnabled() && this.connection != null && !this.downloadInfo.isThrottled()) {
                if (segment.getChunkIndex() == 0) {
                    this.segmentWorkers.add(new SegmentWorker(segment, this.taskConfig, this.connection, this));
                    continue;
                }

                if (segment.getChunkIndex() > 0) {
                    this.segmentWorkers.add(new SegmentWorker(segment, this.taskConfig, this));
                }
                continue;
            }

            this.segmentWorkers.add(new SegmentWorker(segment, this.taskConfig, this));
        }

        List<Callable<Object>> tasks = new ArrayList<>(this.segmentWorkers.size());
        for (SegmentWorker worker : this.segmentWorkers) {
            if (this.state == DownloadState.CANCELED) {
                worker.cancel();
                continue;
            }

            if (this.state == DownloadState.PAUSED) {
                worker.pause();
                continue;
            }

            tasks.add(Executors.callable(worker));
        }

        if (this.checkCancelled()) {
            return;
        }

        try {
            DownloadRuntime.getSegmentExecutor().invokeAll(tasks);
        } catch (InterruptedException e) {
            throw new BaseException(1020, e);
        }
    }

    /**
     * Errors are 1028 for an empty save path, 1029 for an empty URL, 1030 when the directory
     * cannot be created, and 1031 when the path exists but is not a directory.
     */
    private void ensureDirectory() throws BaseException {
        if (TextUtils.isEmpty(this.downloadInfo.getSavePath())) {
            throw new BaseException(1028, StringDecoder.decode(""));
        } else if (TextUtils.isEmpty(this.downloadInfo.getUrl())) {
            throw new BaseException(1029, StringDecoder.decode(""));
        } else {
            File directory = new File(this.downloadInfo.getSavePath());
            if (!directory.exists()) {
                if (!directory.mkdirs()) {
                    throw new BaseException(1030, StringDecoder.decode(""));
                }
            } else if (!directory.isDirectory()) {
                throw new BaseException(1031, StringDecoder.decode(""));
            }

        }
    }

    /**
     * Chunked downloads need a permission check first, failing with 1019. An info that is not
     * ready raises DownloadStorageException.
     */
    private void checkStorage() throws DownloadStatusException {
        if (this.downloadInfo.isChunked() && !DownloadUtils.checkPermission(DownloadRuntime.getAppContext(), StringDecoder.decode(""))) {
            throw new DownloadStatusException(1019, String.format(StringDecoder.decode(""), StringDecoder.decode("")));
        } else if (!this.downloadInfo.isReadyToDownload()) {
            throw new DownloadStorageException();
        }
    }

    /**
     * Ranges need a 206-style response, and isUnknownLength must have returned false. A resumed
     * task keeps its mode: it is split only when it was stored with more than one chunk.
     */
    private boolean canSegment() {
        if (this.downloadInfo != null && (!this.resuming || this.downloadInfo.getChunkCount() > 1)) {
            return this.resumable && !this.sizeKnown;
        }
        return false;
    }

    /**
     * Wipes the stored record and files, clears resuming and reinserts a reset record, so that the
     * next attempt starts from zero; failures are only printed.
     */
    private void resetSegments() {
        try {
            this.downloadDao.removeInfo(this.downloadInfo.getDownloadId());
            DownloadUtils.deleteTaskFiles(this.downloadInfo);
            this.resuming = false;
            this.downloadInfo.resetForRetry("");
            this.downloadDao.insertInfo(this.downloadInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves to WAITING_ALARM only when an alarm manager exists, the info reports a redirect, and
     * the computed delay is positive; handleState then schedules the alarm.
     */
    private void markRetryState() {
        if (this.state != DownloadState.WAITING_ALARM && this.alarmManager != null && this.downloadInfo.isRedirected() && this.rangeProvider.getLength(this.downloadInfo.getRemainingBytes(), this.downloadInfo.getMaxRetryCount()) > 0L) {
            this.state = DownloadState.WAITING_ALARM;
        }

    }

    /**
     * Runs from the network notifier and asks the DbHandler to pick the task up again, unless it
     * was paused or cancelled in the meantime.
     */
    private void retryAfterNetwork() {
        if (!this.checkCancelled()) {
            DbHandler dbHandler = DownloadRuntime.getDbHandler();
            if (dbHandler != null) {
                dbHandler.notifyTaskChanged(this.downloadInfo.getDownloadId());
            }

        }
    }

    /**
     * Receives URLs from the retry policy; an empty or null list changes nothing.
     */
    private void applyRedirects(List<String> urls) {
        if (urls != null && !urls.isEmpty()) {
            this.downloadInfo.setUrls(urls);
            DbHandler dbHandler = DownloadRuntime.getDbHandler();
            if (dbHandler != null) {
                dbHandler.notifyTaskChanged(this.downloadInfo.getDownloadId());
            }

        }
    }

    /**
     * Decides whether stored progress can be resumed. A multi-chunk task counts only when the
     * stored segment count matches its chunk count. For example, 3 chunks with 2 stored segments
     * give 0. When the result is 0, the stored record and files are deleted so that the pass
     * starts fresh.
     */
    private void updateSegmentMode(List<DownloadSegment> segments) {
        if (this.downloadInfo != null) {
            int chunkCount = this.downloadInfo.getChunkCount();
            boolean multiChunk = chunkCount > 1;

            long downloadedBytes;
            if (this.downloadInfo.isDownloadComplete()) {
                if (!multiChunk) {
                    downloadedBytes = this.downloadInfo.getDownloadedBytes();
                } else if (segments != null && chunkCount == segments.size()) {
                    downloadedBytes = DownloadUtils.sumLengths((List) segments);
                } else {
                    downloadedBytes = 0L;
                }
            } else {
                downloadedBytes = 0L;
            }

            this.downloadInfo.setDownloadedBytes(downloadedBytes);
            this.resuming = downloadedBytes > 0L;
            if (!this.resuming) {
                this.downloadDao.removeInfo(this.downloadInfo.getDownloadId());
                DownloadUtils.deleteTaskFiles(this.downloadInfo);
            }

        }
    }

    /**
     * Chunk index -1 and range end 0 make a whole-file segment that starts at the offset and
     * covers the rest of the total length.
     */
    private DownloadSegment createSegment(long offset) {
        return (new DownloadSegment.Builder(this.downloadInfo.getDownloadId())).withChunkIndex(-1).withBaseBytes(0L).withLastProgress(offset).withDownloadedBytes(offset).withRangeEnd(0L).withLength(this.downloadInfo.getTotalBytes() - offset).build();
    }

    public boolean isRunning() {
        return this.active.get();
    }

    public int getDownloadId() {
        return this.downloadInfo.getDownloadId();
    }

    public void notifyDispatcher() {
        this.dispatcher.flush();
    }

    /**
     * Special errors are always retried, and in single-thread mode the files are deleted once,
     * because that data cannot be resumed. Other errors are retried while budget remains, while a
     * backup URL exists, or after an SSL handshake failure that needs a head check. A
     * DownloadStatusException is never retried through this branch.
     */
    @Override
    public boolean shouldRetryError(BaseException exception) {
        if (DownloadUtils.isSpecialError(exception)) {
            if (this.singleThread && !this.errorHandled) {
                DownloadUtils.deleteTaskFiles(this.downloadInfo);
                this.errorHandled = true;
            }

            return true;
        } else {
            return (this.retryCount != null && this.retryCount.get() > 0 || this.downloadInfo.hasMoreBackupUrls() || exception != null && exception.getCause() != null && exception.getCause() instanceof SSLHandshakeException && this.downloadInfo.needsHeadCheck()) && (exception == null || !(exception instanceof DownloadStatusException));
        }
    }

    /**
     * Only records the error and cancels the workers; the error callback itself fires later in
     * handleState.
     */
    @Override
    public void onError(BaseException exception) {
        DebugLog.debug(TAG, StringDecoder.decode("") + exception.getMessage());
        this.state = DownloadState.ERROR;
        this.lastError = exception;

        try {
            ArrayList workers = (ArrayList) this.segmentWorkers.clone();

            for (int i = 0; i < workers.size(); ++i) {
                SegmentWorker worker = (SegmentWorker) workers.get(i);
                if (worker != null) {
                    worker.cancel();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * ABORTED makes handleState dispatch a fatal error and request a restart. Segments are reset
     * unless a retry was asked for and handleSegmentError gave up; in that case state is already
     * ERROR and the data stays.
     */
    @Override
    public void onFatalError(BaseException exception, boolean retry) {
        DebugLog.debug(TAG, StringDecoder.decode(""));
        this.state = DownloadState.ABORTED;
        this.lastError = exception;

        try {
            ArrayList workers = (ArrayList) this.segmentWorkers.clone();

            for (int i = 0; i < workers.size(); ++i) {
                SegmentWorker worker = (SegmentWorker) workers.get(i);
                if (worker != null) {
                    worker.cancel();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        boolean reset = true;
        if (retry && this.handleSegmentError(exception)) {
            reset = false;
        }

        if (reset) {
            this.resetSegments();
        }

    }

    /**
     * The unconfirmed bytes are subtracted and persisted first. For example, a rollback of 2048
     * lowers downloaded bytes by 2048. The result is HANDLED when the pass should stop: paused,
     * waiting for permission or an alarm, or failed. UNHANDLED lets runDownloadLoop try again.
     */
    @Override
    public HandleResult handleRetryError(BaseException exception, long rollbackBytes) {
        this.lastError = exception;
        this.downloadInfo.addDownloadedBytes(-rollbackBytes);
        this.downloadDao.insertInfo(this.downloadInfo);
        if (this.isStopped()) {
            return HandleResult.HANDLED;
        }

        boolean resumed;
        // Code 1047 comes from a 403 in handleResponse. The retry policy is consulted once per
        // task because markCleared is set, and new URLs arrive through applyRedirects. Accepted
        // but not yet loaded means waiting for permission.
        if (exception != null && exception.getErrorCode() == 1047) {
            if (this.retryPolicy != null && !this.downloadInfo.isCleared()) {
                AbstractLoadable loadable = new AbstractLoadable() {
                    @Override
                    public void load(List<String> list) {
                        super.load(list);
                        DownloadTask2.this.applyRedirects(list);
                    }
                };
                boolean accepted = this.retryPolicy.accept(loadable);
                this.downloadInfo.markCleared();
                if (accepted) {
                    if (!loadable.isLoaded()) {
                        this.dispatcher.dispatchPending();
                        this.state = DownloadState.WAITING_PERMISSION;
                        return HandleResult.HANDLED;
                    }

                    resumed = true;
                } else {
                    resumed = false;
                }
            } else {
                if (this.handleSegmentError(exception)) {
                    return HandleResult.HANDLED;
                }

                resumed = false;
            }
        } else if (exception.getErrorCode() == 1006 || exception.getErrorCode() == 1023 && exception.getDetailMessage() != null && exception.getDetailMessage().contains(StringDecoder.decode(""))) {
            if (this.segmentChecker == null) {
                this.onError(exception);
                return HandleResult.HANDLED;
            }

            final AtomicBoolean notified = new AtomicBoolean(false);
            IRemoteNotifier notifier = new IRemoteNotifier() {
                @Override
                public void notifyCallback() {
                    // Locking on the task lets the callback run only after the checker call below
                    // has set the waiting state, or before it has read the flag, never in between.
                    synchronized (DownloadTask2.this) {
                        notified.set(true);
                        DownloadTask2.this.retryAfterNetwork();
                    }
                }
            };
            long start = -1L;
            long end;
            // LengthMismatchException from preallocateFile carries the available and needed sizes,
            // which are passed to the checker as start and end.
            if (exception instanceof LengthMismatchException) {
                LengthMismatchException mismatch = (LengthMismatchException) exception;
                start = mismatch.getStart();
                end = mismatch.getEnd();
            } else {
                end = -1L;
            }

            synchronized (this) {
                if (this.segmentChecker.checkSegment(start, end, notifier)) {
                    this.checkDownloadable();
                    // The checker accepted but has not called back yet, so the task waits. A
                    // callback during the check counts as resumed instead.
                    if (!notified.get()) {
                        if (this.state != DownloadState.WAITING_PERMISSION) {
                            this.state = DownloadState.WAITING_PERMISSION;
                            this.dispatcher.dispatchPending();
                        }

                        return HandleResult.HANDLED;
                    }

                    resumed = true;
                } else {
                    if (this.state == DownloadState.WAITING_PERMISSION) {
                        return HandleResult.HANDLED;
                    }

                    resumed = false;
                }
            }

            if (this.handleSegmentError(exception)) {
                return HandleResult.HANDLED;
            }
        } else {
            if (this.handleSegmentError(exception)) {
                return HandleResult.HANDLED;
            }

            resumed = false;
        }

        // Only a failure that was not resumed may switch to an alarm; the fatal dispatch then
        // reports whether a delayed retry is pending.
        if (!resumed) {
            this.markRetryState();
        }

        this.dispatcher.dispatchFatal(exception, this.state == DownloadState.WAITING_ALARM);
        return this.state == DownloadState.WAITING_ALARM ? HandleResult.HANDLED : HandleResult.UNHANDLED;
    }

    /**
     * Returns true when it gave up and called onError, and false when another attempt is allowed.
     * Budget above zero is spent one unit at a time, and none is spent while waiting for an alarm.
     * At zero, a backup URL or an SSL retry with a head check refills it to the maximum without
     * spending. A null budget fails with 1043.
     */
    private boolean handleSegmentError(BaseException exception) {
        if (this.retryCount != null) {
            boolean decrement = true;
            if (this.retryCount.get() <= 0) {
                if (this.downloadInfo.advanceBackupUrl()) {
                    this.retryCount.set(this.downloadInfo.getMaxRetryCount());
                } else {
                    if (exception == null || exception.getCause() == null || !(exception.getCause() instanceof SSLHandshakeException) || !this.downloadInfo.needsHeadCheck()) {
                        this.onError(new BaseException(exception.getErrorCode(), String.format(StringDecoder.decode(""), String.valueOf(this.retryCount), String.valueOf(this.downloadInfo.getMaxRetryCount()), exception.getDetailMessage())));
                        return true;
                    }

                    this.retryCount.set(this.downloadInfo.getMaxRetryCount());
                    this.downloadInfo.setBackupUsed(true);
                }

                decrement = false;
            }

            if (this.state != DownloadState.WAITING_ALARM && decrement) {
                this.downloadInfo.updateRemainingBytes(this.retryCount.decrementAndGet());
            }

            return false;
        } else {
            this.onError(new BaseException(1043, StringDecoder.decode("") + exception.getDetailMessage()));
            return true;
        }
    }

    /**
     * A worker's progress report; the dispatcher's answer decides whether that worker keeps going.
     */
    @Override
    public boolean canContinue(long bytes) {
        return this.dispatcher.dispatchProgress(bytes);
    }

    @Override
    public void onSegmentFinished(SegmentWorker worker) {
        // Single-thread mode never fills the list, so only multi-range workers are removed, under
        // the same lock used for splitting.
        if (!this.singleThread) {
            synchronized (this) {
                this.segmentWorkers.remove(worker);
            }
        }

    }

    /**
     * Called by a worker that has finished its range and wants more work. Tasks with fewer than
     * two chunks have nothing to split. The first stored segment that yields a free child wins.
     */
    @Override
    public DownloadSegment findSplittableSegment(int chunkIndex) {
        synchronized (this) {
            if (this.downloadInfo.getChunkCount() >= 2) {
                List<DownloadSegment> segments = (List) this.downloadDao.findSegments(this.downloadInfo.getDownloadId());
                if (segments != null && !segments.isEmpty()) {
                    for (int i = 0; i < segments.size(); ++i) {
                        DownloadSegment segment = segments.get(i);
                        if (segment != null) {
                            DownloadSegment child = this.splitSegment(segment, chunkIndex);
                            if (child != null) {
                                return child;
                            }
                        }
                    }

                    return null;
                }

                return null;
            }
        }

        return null;
    }

    /**
     * Only an unassigned segment is considered. It is split into children when it has none, its
     * remaining value from getRemainingTime exceeds StorageLimits.minCacheBytes, and the info's
     * must-retry flag is set. The parts are saved before a child is handed out.
     */
    private DownloadSegment splitSegment(DownloadSegment segment, int chunkIndex) {
        if (!segment.isUnassigned()) {
            return null;
        }

        long remaining = segment.getRemainingTime(true);
        DebugLog.debug(TAG, StringDecoder.decode("") + remaining + StringDecoder.decode("") + chunkIndex);
        boolean split = false;
        if (!segment.hasChildren() && remaining > StorageLimits.minCacheBytes && this.downloadInfo.isMustRetry()) {
            List<DownloadSegment> parts = segment.split(this.downloadInfo.getChunkCount(), this.downloadInfo.getTotalBytes());
            if (parts != null) {
                for (DownloadSegment part : parts) {
                    this.downloadDao.saveSegment((b) part);
                }
            }
            split = true;
        } else if (segment.hasChildren()) {
            split = true;
        }

        if (split && segment.hasChildren()) {
            DownloadSegment found = null;

            // Child 0 stays with the parent; look for the first free child after it.
            for (int i = 1; i < segment.getChildren().size(); ++i) {
                DownloadSegment child = (DownloadSegment) segment.getChildren().get(i);
                if (child != null) {
                    DebugLog.debug(TAG, StringDecoder.decode("") + child.getChunkIndex() + StringDecoder.decode("") + child.getProgress() + StringDecoder.decode("") + child.getBaseBytes() + StringDecoder.decode("") + child.getLength());
                    if (child.getChunkIndex() < 0 || !child.isComplete() && !child.isFinished()) {
                        found = child;
                        break;
                    }
                }
            }

            // The new owner is written to storage before the child is updated in memory, and
            // setFinished keeps the same child from being handed to a second worker.
            if (found != null) {
                long progress = segment.getProgress();
                DebugLog.debug(TAG, StringDecoder.decode("") + segment.getChunkIndex() + StringDecoder.decode("") + progress + StringDecoder.decode("") + chunkIndex + StringDecoder.decode("") + found.getChunkIndex());
                this.downloadDao.updateStatus(found.getTaskId(), found.getChunkIndex(), found.getStatus(), chunkIndex);
                found.setChunkIndex(chunkIndex);
                found.setFinished(true);
            }

            return found;
        }

        return null;
    }

    /**
     * A null response means no probe was done. A non-Connection response cannot restart by itself,
     * so its failures throw, and runDownloadLoop then falls back to a real connection.
     * abortSegmented always throws RetryException, so no line after it runs in that branch.
     */
    private void handleResponse(FileInfo response, final long downloadedBytes) throws BaseException, RetryException {
        if (response == null) {
            return;
        }
        try {
            // Status code of the response
            int httpCode = response.responseCode();
            this.resumable = DownloadUtils.isPartialContent(httpCode);
            this.retryable = DownloadUtils.isSuccessCode(httpCode);
            String expectedChecksum = this.downloadInfo.getChecksum();
            String serverFileId = response.header(StringDecoder.decode(""));
            if (shouldRetry(httpCode, expectedChecksum, serverFileId)) {
                // Only a live connection can be restarted from scratch
                if (!(response instanceof Connection)) {
                    throw new DownloadHttpException(1002, httpCode, "");
                }

                // When the server id matches the expected checksum, the id is stored as empty on
                // the reset record.
                if (!TextUtils.isEmpty(expectedChecksum) && expectedChecksum.equals(serverFileId)) {
                    serverFileId = "";
                }
                this.abortSegmented(serverFileId, StringDecoder.decode(""));
            }
            // A response that is neither partial nor successful fails. A 403 becomes 1047, which
            // handleRetryError passes to the retry policy, and every other code becomes 1004.
            if (!this.resumable && !this.retryable) {
                if (httpCode == 403) {
                    throw new BaseException(1047, StringDecoder.decode(""));
                }

                throw new DownloadHttpException(1004, httpCode, StringDecoder.decode("") + httpCode);
            }
            // A full success response to a request that asked for an offset means the server
            // ignored the range, so the task is reset and restarted from zero.
            if (this.retryable && downloadedBytes > 0L) {
                if (!(response instanceof Connection)) {
                    throw new BaseException(1004, StringDecoder.decode(""));
                }

                this.abortSegmented("", StringDecoder.decode(""));
            }

            long fileLength = DownloadUtils.parseContentLength(response);
            String fileName = "";
            if (TextUtils.isEmpty(this.downloadInfo.getUrl())) {
                fileName = DownloadUtils.getFileName(response, this.downloadInfo.getTitle());
            }

            // A length of zero from a fetched FileInfo forces the connection fallback.
            this.sizeKnown = DownloadUtils.isUnknownLength(fileLength);
            if (!this.sizeKnown && fileLength == 0L && !(response instanceof Connection)) {
                throw new BaseException(1004, "");
            } else {
                // The server reports only the bytes after the offset, so the offset is added back.
                // For example, 5904 after an offset of 4096 gives 10000.
                if (!this.sizeKnown) {
                    fileLength += downloadedBytes;
                }

                if (this.checkCancelled()) {
                    return;
                }

                this.dispatcher.dispatchFileInfo(fileLength, serverFileId, fileName);
            }
        } catch (BaseException e) {
            throw e;
        } catch (RetryException e) {
            throw e;
        } catch (Throwable e) {
            // Any other failure is converted by throwDownloadError into the exceptions the loop
            // handles.
            DownloadUtils.throwDownloadError(e, StringDecoder.decode(""));
        }
    }

    /**
     * Stores the HTTP status through setRetryCount and a matching text from ErrorMessages; any
     * failure here is printed and ignored, so the download path is not interrupted.
     */
    @Override
    public void onResponse(FileInfo response) {
        if (response != null) {
            try {
                int statusCode = response.responseCode();
                this.downloadInfo.setRetryCount(statusCode);
                this.downloadInfo.setExtraInfo(ErrorMessages.getErrorMessage(statusCode));
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Restart conditions: a 412 response; a checksum that differs from the server id on a usable
     * response; or a 201 or 416 response while bytes already exist. For example, a 416 with 4096
     * stored bytes returns true.
     */
    private boolean shouldRetry(int httpCode, String expected, String actual) {
        if (httpCode == 412) {
            return true;
        }

        if (!TextUtils.isEmpty(expected) && !TextUtils.isEmpty(actual) && !expected.equals(actual) && (this.retryable || this.resumable)) {
            return true;
        }

        return (httpCode == 201 || httpCode == 416) && this.downloadInfo.getDownloadedBytes() > 0L;
    }

    /**
     * Skipped for an unknown length. Only the missing part must fit: for example, a total of 10000
     * with 4096 bytes already on disk needs 5904. The size limit is not checked for a paused info,
     * and the writer is closed on every path.
     */
    private void preallocateFile(long totalBytes, String directory, String fileName) throws BaseException {
        if (!DownloadUtils.isUnknownLength(totalBytes)) {
            DownloadFileWriter writer = DownloadUtils.createLocalFile(directory, fileName);

            try {
                long needed = totalBytes - (new File(directory, fileName)).length();
                long available = DownloadUtils.getAvailableSpace(directory);
                if (available < needed) {
                    throw new LengthMismatchException(available, needed);
                }

                if (!this.downloadInfo.isPaused() && needed > DownloadUtils.getMaxFileSize()) {
                    throw new SizeExceededException(DownloadUtils.getMaxFileSize(), needed);
                }

                try {
                    writer.setLength(totalBytes);
                } catch (IOException e) {
                    throw new BaseException(1040, e);
                }
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * Never returns normally. The record and files are wiped, the new server id is stored through
     * resetForRetry, and RetryException tells runDownloadLoop to spend retry budget and start
     * over.
     */
    private void abortSegmented(String fileId, String reason) throws RetryException {
        this.downloadDao.removeInfo(this.downloadInfo.getDownloadId());
        DownloadUtils.deleteTaskFiles(this.downloadInfo);
        this.resuming = false;
        this.downloadInfo.resetForRetry(fileId);
        this.downloadDao.insertInfo(this.downloadInfo);
        throw new RetryException(reason);
    }

    /**
     * Extends Throwable rather than Exception, so the catch blocks for Exception do not take it;
     * runDownloadLoop catches it before its Throwable handler.
     */
    class RetryException extends Throwable {
        private String reason;

        public RetryException(String reason) {
            super(reason);
            this.reason = reason;
        }

        public String getReason() {
            return this.reason;
        }
    }
}
