/*
 * Connects to IndependentProcessDownloadService through a bound IDownloadService binder and passes
 * DownloadTaskManager2 instances to it. bindListener registers a manager through registerCallback
 * when the binder is present. Otherwise it queues the manager in pendingTasks and starts binding,
 * and onServiceConnected later registers everything queued and replays any task id saved by
 * setForeground. onServiceDisconnected and onBindingDied set downloadService back to null, which
 * sends the next bindListener, setForeground or destroy call back through bindToService.
 */
package to.jp.df.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;

/**
 * 多进程下载管理器
 */

public class DownloadServiceConnector extends BaseDownloadService implements ServiceConnection {
    private static final String TAG = "";

    /**
     * Proxy obtained from IDownloadService.Stub.asInterface. It is null until connected and again
     * after a disconnect, so every remote call checks it first.
     */
    private IDownloadService downloadService;
    /**
     * Set through setDownloadCallback and told about connects and disconnects; it may stay null.
     */
    private ConnectionListener connectionListener;
    /**
     * -1 means nothing is stored. setForeground keeps a task id here while unbound, so that
     * onServiceConnected can pass it to clearTask.
     */
    private int pendingValue = -1;

    @Override
    public void bindToService(Context context, ServiceConnection connectionListener) {
        try {
            DebugLog.debug(TAG, StringDecoder.decode(""));

            Intent intent = new Intent(context, IndependentProcessDownloadService.class);

            if (connectionListener != null) {
                context.bindService(intent, connectionListener, Context.BIND_AUTO_CREATE);
            }

            context.startService(intent);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder createBinder(Intent intent) {
        DebugLog.debug(TAG, StringDecoder.decode(""));
        return new DownloadServiceStub();
    }

    @Override
    public void bindListener(DownloadTaskManager2 manager) {
        if (manager == null) {
            return;
        }

        DebugLog.debug(TAG, new StringBuilder().append(StringDecoder.decode(""))
                .append(downloadService == null).toString());

        if (downloadService == null) {
            addPendingTask(manager);

            bindToService(DownloadRuntime.getAppContext(), this);
        } else {
            // Removes this manager from the queue so the flush below does not register it a second
            // time. The unlocked check skips the lock when the manager is absent, and the check
            // inside the lock repeats it.
            if (pendingTasks.get(manager.getTaskId()) != null) {
                synchronized (pendingTasks) {
                    if (pendingTasks.get(manager.getTaskId()) != null) {
                        pendingTasks.remove(manager.getTaskId());
                    }
                }
            }

            try {
                downloadService.registerCallback(MessageConverter.convert(manager));
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // The copy is taken and the queue cleared under the lock, but the copied entries are
            // registered only when DownloadRuntime.getDbHandler() returns non-null.
            synchronized (pendingTasks) {
                SparseArray<DownloadTaskManager2> downloadTaskManagerSparseArray = pendingTasks.clone();
                pendingTasks.clear();

                if (DownloadRuntime.getDbHandler() != null) {
                    DownloadTaskManager2 taskManager;
                    for (int i = 0; i < downloadTaskManagerSparseArray.size(); i++) {
                        taskManager = downloadTaskManagerSparseArray.get(downloadTaskManagerSparseArray.keyAt(i));

                        if (taskManager != null) {
                            try {
                                downloadService.registerCallback(MessageConverter.convert(taskManager));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void unbindListener(DownloadTaskManager2 manager) {
        if (manager == null) {
            return;
        }

        DownloadController.getInstance().setTaskPaused(manager.getTaskId(), true);

        DbHandler dbHandler = DownloadRuntime.getDbHandler();
        if (dbHandler != null) {
            dbHandler.saveTask(manager);
        }
    }

    /**
     * Returns null while unbound.
     */
    public IDownloadService getService() {
        return downloadService;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        DebugLog.debug(TAG, StringDecoder.decode(""));

        downloadService = IDownloadService.Stub.asInterface(iBinder);

        if (connectionListener != null) {
            connectionListener.onConnected(iBinder);
        }

        DebugLog.debug(TAG, new StringBuilder().append(StringDecoder.decode(""))
                .append(downloadService != null)
                .append(StringDecoder.decode(""))
                .append(pendingTasks.size()).toString());

        if (downloadService != null) {
            DownloadController.getInstance().notifyListeners();

            foregroundMode = true;

            if (pendingValue != -1) {
                try {
                    downloadService.clearTask(pendingValue);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            synchronized (pendingTasks) {
                if (downloadService != null) {
                    // A RemoteException for one manager is printed and the loop moves on, so the
                    // remaining managers are still registered.
                    SparseArray<DownloadTaskManager2> downloadTaskManagerSparseArray = pendingTasks.clone();
                    pendingTasks.clear();

                    DownloadTaskManager2 downloadTaskManager;

                    for (int i = 0; i < downloadTaskManagerSparseArray.size(); i++) {
                        downloadTaskManager = downloadTaskManagerSparseArray.get(downloadTaskManagerSparseArray.keyAt(i));

                        if (downloadTaskManager != null) {
                            try {
                                downloadService.registerCallback(MessageConverter.convert(downloadTaskManager));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        DebugLog.debug(TAG, StringDecoder.decode(""));

        downloadService = null;
        foregroundMode = false;

        if (connectionListener != null) {
            connectionListener.onDisconnected();
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {
        downloadService = null;
        if (connectionListener != null) {
            connectionListener.onDisconnected();
        }
    }

    @Override
    public void setDownloadCallback(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    @Override
    public void setForeground(int taskId) {
        if (downloadService == null) {
            this.pendingValue = taskId;

            bindToService(DownloadRuntime.getAppContext(), this);
        } else {

            try {
                downloadService.clearTask(taskId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destroy() {
        if (downloadService == null) {
            bindToService(DownloadRuntime.getAppContext(), this);
        }
    }
}
