package to.jp.df.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.a.h;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns what a running task meets into the task's state: records it in the task store (status, bytes, length) and
 * tells the task's listeners (main and sub listeners on the main thread, notification listeners at once).
 * Status codes: 1 prepare, 2 start, 3 connected, 4 progress, 5 retry, -1 failed, -2 paused, -3 done, -4 canceled,
 * -7 refused.
 */
public class CallbackDispatcher {
    private static final String TAG = "";

    private final DownloadTaskManager2 taskConfig;
    private final c info;
    private final Handler handler;
    private final DownloadDao dao;
    private long lastNotifyBytes;
    private long lastNotifyTime;
    private boolean firstStartSent;

    public CallbackDispatcher(DownloadTaskManager2 taskConfig, Handler handler) {
        this.taskConfig = taskConfig;
        this.info = taskConfig != null ? taskConfig.getInfo() : null;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        this.dao = DownloadRuntime.getConfigHandler();
    }

    private int id() {
        return info.ffc();
    }

    /** The task was refused before it ran. */
    public void dispatchUnavailable() {
        if (dao != null) {
            dao.findLatestInfo(id());
        }
        info.fff(-7);
        releaseTask();
    }

    /** A run of the task begins. */
    public void dispatchSuspended() {
        info.fff(2);
        if (dao != null) {
            dao.findInfo(id());
        }
        notifyListeners(2, null);
        if (!firstStartSent && info.fkc() == 0) {
            firstStartSent = true;
            notifyListeners(12, null);
        }
    }

    /** The first answer came: the length, the server's file tag and its file name. */
    public void dispatchFileInfo(long totalBytes, String etag, String fileName) {
        info.ffk(totalBytes);
        info.ffe(etag);
        info.fff(3);
        if (dao != null) {
            dao.findInfoByFileParams(id(), totalBytes, etag, fileName);
        }
        lastNotifyBytes = info.fkc();
        lastNotifyTime = SystemClock.uptimeMillis();
    }

    /** Bytes were written; true when this was reported as progress (the reader then stores its offsets). */
    public boolean dispatchProgress(long bytes) {
        info.addDownloadedBytes(bytes);
        long now = SystemClock.uptimeMillis();
        long current = info.fkc();
        long step = info.calcChunkSize(info.fki());
        boolean due = current - lastNotifyBytes >= step || now - lastNotifyTime >= info.getBufferSize();
        if (!due) {
            return false;
        }
        lastNotifyBytes = current;
        lastNotifyTime = now;
        info.fff(4);
        if (dao != null) {
            dao.findInfoByIdAndSize(id(), current);
        }
        notifyListeners(4, null);
        return true;
    }

    /** All bytes are there: the temporary file becomes the finished file. */
    public void dispatchStart() {
        info.updateElapsedTime();
        DownloadUtils.startDownload(info, taskConfig.getStatusListener(), new ITaskStatusListener() {
            @Override
            public void onTaskUpdate(BaseException error) {
                dispatchError(error);
            }

            @Override
            public void onStart() {
                finishSuccess();
            }
        });
    }

    /** A finished file of the same name is already there. */
    public void dispatchRetryable() {
        finishSuccess();
    }

    /** A finished file of another name is already there: it is taken under this task's name. */
    public void dispatchFailure(String existingName) throws BaseException {
        DownloadUtils.renameTaskFile(info, existingName);
        finishSuccess();
    }

    private void finishSuccess() {
        info.fff(-3);
        info.ffc(false);
        if (dao != null) {
            dao.findInfoByTaskAndTime(id(), info.fki());
        }
        notifyListeners(-3, null);
        notifyListeners(13, null);
        DownloadCallback2 callback = taskConfig.getDownloadCallback();
        if (callback != null) {
            callback.onEvent(10, info, info.ffp(), "");
        }
        releaseTask();
    }

    public void dispatchPaused() {
        info.fff(-2);
        if (dao != null) {
            dao.findSegment(id(), info.fkc());
        }
        notifyListeners(-2, null);
        releaseTask();
    }

    public void dispatchCanceled() {
        info.fff(-4);
        if (dao != null) {
            dao.isTaskExists(id());
        }
        DownloadUtils.deleteTaskFiles(info);
        notifyListeners(-4, null);
        releaseTask();
    }

    /** The task waits until a condition is met (space, network). */
    public void dispatchPending() {
        info.fff(-2);
        if (dao != null) {
            dao.findSegment(id(), info.fkc());
        }
        notifyListeners(-2, null);
    }

    public void dispatchError(BaseException error) {
        info.fff(-1);
        if (error != null) {
            info.setErrorCode(error.getErrorCode());
            info.setErrorMessage(error.getDetailMessage());
        }
        if (dao != null) {
            dao.updateSegment(id(), info.fkc());
        }
        DownloadStatsReporter.report(taskConfig.getStatusListener(), info, error, -1);
        LegacyDownloadNotifier errorHandler = taskConfig.getErrorHandler();
        if (errorHandler != null) {
            errorHandler.notifyProgress(info, a.of(error), -1);
        }
        notifyListeners(-1, a.of(error));
        releaseTask();
    }

    /** The task tries again after an error (at once, or later by an alarm). */
    public void dispatchFatal(BaseException error, boolean delayed) {
        info.fff(5);
        if (dao != null) {
            dao.findInfoByGroup(id());
        }
        notifyListeners(delayed ? 15 : 5, a.of(error));
    }

    /** Stores the task's record now. */
    public void flush() {
        if (dao != null) {
            dao.updateInfo(info);
        }
    }

    private void releaseTask() {
        DbHandler dbHandler = DownloadRuntime.getDbHandler();
        if (dbHandler != null) {
            dbHandler.releaseTask(id());
        }
    }

    private void notifyListeners(final int event, final a error) {
        for (h type : h.values()) {
            final List<DownloadListener> listeners = listenersOf(type);
            if (listeners.isEmpty()) {
                continue;
            }
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : listeners) {
                        deliver(listener, event, info, error);
                    }
                }
            };
            if (type == h.c) {
                call.run();
            } else {
                handler.post(call);
            }
        }
    }

    private List<DownloadListener> listenersOf(h type) {
        List<DownloadListener> result = new ArrayList<>();
        SparseArray<DownloadListener> listeners = taskConfig.getTasks(type);
        if (listeners == null) {
            return result;
        }
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                DownloadListener listener = listeners.valueAt(i);
                if (listener != null) {
                    result.add(listener);
                }
            }
        }
        return result;
    }

    /** Calls the listener method of an event. */
    static void deliver(DownloadListener listener, int event, c info, a error) {
        switch (event) {
            case 1:
                listener.onPrepare(info);
                break;
            case 2:
                listener.onStart(info);
                break;
            case 4:
                listener.onProgress(info);
                break;
            case -2:
                listener.onPause(info);
                break;
            case -3:
                listener.onResume(info);
                break;
            case -1:
                listener.onFailed(info, error);
                break;
            case -4:
                listener.onRetry(info);
                break;
            case 12:
                listener.onCancel(info);
                break;
            case 13:
                listener.onSuccess(info);
                break;
            case 5:
                listener.onStopped(info, error);
                break;
            case 15:
                listener.onWarning(info, error);
                break;
            default:
                break;
        }
    }

    /** Tells the listeners the task was taken in (prepare). */
    public void dispatchPrepare() {
        info.fff(1);
        if (dao != null) {
            dao.findLastInfo(id());
        }
        notifyListeners(1, null);
    }
}
