/*
 * Handles a download service's lifecycle calls, holding the service weakly and queuing tasks in
 * pendingTasks until foregroundMode is true. While it is false, bindListener queues the task and
 * calls bindToService, which is empty here and can be overridden; once it is true, bindListener
 * gives the task to the database handler and flushPendingTasks drains the queue into it too.
 * startForegroundWithNotification and setKeepAlive reach the service only in foreground mode and
 * only while the weak reference still resolves. In this class only initialize writes
 * foregroundMode, and it sets it to false.
 */
package to.jp.df.download;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

public abstract class BaseDownloadService implements DownloadServiceHandler {

    private static final String logTag = "";
    /**
     * Weak so this handler does not keep the Service alive; each use checks both the reference and
     * its referent for null.
     */
    private WeakReference<Service> serviceRef;
    /**
     * Keyed by getTaskId(), with at most one task per id; writes happen while synchronized on the
     * array itself.
     */
    protected final SparseArray<DownloadTaskManager2> pendingTasks = new SparseArray<>();
    protected volatile boolean foregroundMode = false;

    @Override
    public void attachService(WeakReference serviceRef) {
        this.serviceRef = serviceRef;
    }

    @Override
    public IBinder createBinder(Intent intent) {
        DebugLog.debug(logTag, StringDecoder.decode(""));
        return null;
    }

    @Override
    public void initialize() {
        foregroundMode = false;
    }

    @Override
    public void startForegroundWithNotification(int id, Notification notification) {
        // Outside foreground mode the notification is only logged about and dropped, not queued
        // for later.
        if (!foregroundMode) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.debug(logTag,
                        StringDecoder.decode(""));
            }
            return;
        }
        if (this.serviceRef != null && this.serviceRef.get() != null) {
            this.serviceRef.get().startForeground(id, notification);
        }
    }

    @Override
    public void bindListener(DownloadTaskManager2 task) {
        if (task == null) return;
        if (!foregroundMode) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.debug(logTag, StringDecoder.decode(""));
            }

            addPendingTask(task);
            bindToService(DownloadRuntime.getAppContext(), null);
        } else {
            // The unlocked get skips the lock in the common case; the second get inside the lock
            // confirms the entry before removing it, so the flush below does not insert this task
            // a second time.
            if (pendingTasks.get(task.getTaskId()) != null) {
                synchronized (pendingTasks) {
                    if (pendingTasks.get(task.getTaskId()) != null) {
                        pendingTasks.remove(task.getTaskId());
                    }
                }
            }
            DbHandler dbHandler = DownloadRuntime.getDbHandler();
            if (dbHandler != null) {
                dbHandler.insertTask(task);
            }
            flushPendingTasks();
        }
    }

    @Override
    public void setKeepAlive(boolean value) {
        if (!foregroundMode) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.debug(logTag, StringDecoder.decode(""));
            }
            return;
        }
        if (this.serviceRef != null && this.serviceRef.get() != null) {
            this.serviceRef.get().stopForeground(value);
        }
    }

    @Override
    public void setForeground(int level) {
        DebugLog.setLevel(level);
    }

    @Override
    public void destroy() {
        if (!foregroundMode) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.debug(logTag, StringDecoder.decode(""));
            }
            // Outside foreground mode destroy requests a bind instead of tearing anything down; in
            // foreground mode it does nothing.
            bindToService(DownloadRuntime.getAppContext(), null);
        }
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
    }

    @Override
    public void setDownloadCallback(ConnectionListener listener) {
    }

    protected void flushPendingTasks() {
        DebugLog.debug(logTag,
                StringDecoder.decode("") + pendingTasks.size());
        synchronized (pendingTasks) {
            // Snapshot and clear first; because the inserts also run inside the lock,
            // addPendingTask blocks until this flush ends, and its task waits for the next flush.
            SparseArray<DownloadTaskManager2> snapshot = pendingTasks.clone();
            pendingTasks.clear();
            DbHandler dbHandler = DownloadRuntime.getDbHandler();
            // With no database handler the snapshot is discarded, and since the queue is already
            // cleared, those tasks are not queued again.
            if (dbHandler != null) {
                for (int i = 0; i < snapshot.size(); i++) {
                    DownloadTaskManager2 task = snapshot.get(snapshot.keyAt(i));
                    if (task != null) {
                        dbHandler.insertTask(task);
                    }
                }
            }
        }
    }


    public void addPendingTask(DownloadTaskManager2 task) {
        if (task == null) return;
        DebugLog.debug(logTag,
                StringDecoder.decode("") + pendingTasks.size()
                        + StringDecoder.decode("") + task.getTaskId());
        // Same double-checked pattern as bindListener; if the id is already queued the new task is
        // ignored, so the first task queued for an id stays.
        if (pendingTasks.get(task.getTaskId()) == null) {
            synchronized (pendingTasks) {
                if (pendingTasks.get(task.getTaskId()) == null) {
                    pendingTasks.put(task.getTaskId(), task);
                }
            }
        }
        DebugLog.debug(logTag,
                StringDecoder.decode("") + pendingTasks.size());
    }

    @Override
    public void unbindListener(DownloadTaskManager2 task) {
    }

    protected void bindToService(Context context, ServiceConnection connection) {
    }
}
