package to.jp.df.download;

import android.net.Uri;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.a.h;
import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.c;

/**
 * Turns a download task and its listeners and callbacks into binders for the download service in another process,
 * and back.
 */
public final class MessageConverter {
    private MessageConverter() {
    }

    /** The task as the service in the other process reads it. */
    public static DownloadCallback convert(final DownloadTaskManager2 task) {
        return new DownloadCallback.Stub() {
            @Override
            public c getInfo() {
                return task.getInfo();
            }

            @Override
            public int getListenerCount(int type) {
                return task.getTaskCount(h.values()[type]);
            }

            @Override
            public IDownloadTaskService getListener(int type, int index) {
                DownloadListener listener = task.getTask(h.values()[type], index);
                return listener == null ? null : toService(listener);
            }
        };
    }

    /** The task a service received from another process, with listeners that report back there. */
    public static DownloadTaskManager2 toTask(DownloadCallback callback) throws RemoteException {
        DownloadTaskManager2 task = new DownloadTaskManager2(callback.getInfo());
        for (h type : h.values()) {
            int count = callback.getListenerCount(type.ordinal());
            for (int i = 0; i < count; i++) {
                IDownloadTaskService listener = callback.getListener(type.ordinal(), i);
                if (listener != null) {
                    task.putTask(listener.asBinder().hashCode(), toListener(listener), type, false);
                }
            }
        }
        return task;
    }

    public static IDownloadTaskService toService(final DownloadListener listener) {
        return new IDownloadTaskService.Stub() {
            @Override
            public void onEvent(int event, c info, int errorCode, String errorMessage) {
                a error = errorCode != 0 ? new a(errorCode, errorMessage) : null;
                CallbackDispatcher.deliver(listener, event, info, error);
            }
        };
    }

    public static DownloadListener toListener(final IDownloadTaskService service) {
        return new DownloadListener() {
            private void send(int event, c info, a error) {
                try {
                    service.onEvent(event, info, error == null ? 0 : error.a(), error == null ? null : error.b());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPrepare(c info) {
                send(1, info, null);
            }

            @Override
            public void onStart(c info) {
                send(2, info, null);
            }

            @Override
            public void onProgress(c info) {
                send(4, info, null);
            }

            @Override
            public void onPause(c info) {
                send(-2, info, null);
            }

            @Override
            public void onResume(c info) {
                send(-3, info, null);
            }

            @Override
            public void onFailed(c info, a error) {
                send(-1, info, error);
            }

            @Override
            public void onRetry(c info) {
                send(-4, info, null);
            }

            @Override
            public void onCancel(c info) {
                send(12, info, null);
            }

            @Override
            public void onSuccess(c info) {
                send(13, info, null);
            }

            @Override
            public void onStopped(c info, a error) {
                send(5, info, error);
            }

            @Override
            public void onWarning(c info, a error) {
                send(15, info, error);
            }
        };
    }

    public static IRemoteDownloader toRemote(final DownloadCallback2 callback) {
        if (callback == null) {
            return null;
        }
        return new IRemoteDownloader.Stub() {
            @Override
            public void onEvent(int event, c info, String title, String message) {
                callback.onEvent(event, info, title, message);
            }

            @Override
            public boolean onConfirm(boolean confirmed) {
                return callback.onConfirm(confirmed);
            }

            @Override
            public String getDescription() {
                return callback.getDescription();
            }
        };
    }

    public static DownloadCallback2 fromRemote(final IRemoteDownloader remote) {
        if (remote == null) {
            return null;
        }
        return new DownloadCallback2() {
            @Override
            public boolean onConfirm(boolean confirmed) {
                try {
                    return remote.onConfirm(confirmed);
                } catch (RemoteException e) {
                    return false;
                }
            }

            @Override
            public String getDescription() {
                try {
                    return remote.getDescription();
                } catch (RemoteException e) {
                    return null;
                }
            }

            @Override
            public void onEvent(int event, c info, String title, String message) {
                try {
                    remote.onEvent(event, info, title, message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public static IRemoteRangeSetter toRangeSetter(final IRangeListener listener) {
        if (listener == null) {
            return null;
        }
        return new IRemoteRangeSetter.Stub() {
            @Override
            public void setRange(int start, int end) {
                listener.onRangeChanged(start, end);
            }
        };
    }

    public static IRangeListener fromRangeSetter(final IRemoteRangeSetter setter) {
        if (setter == null) {
            return null;
        }
        return new IRangeListener() {
            @Override
            public void onRangeChanged(int start, int end) {
                try {
                    setter.setRange(start, end);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public static IRemoteUriResolver toRemote(final UriResolver resolver) {
        if (resolver == null) {
            return null;
        }
        return new IRemoteUriResolver.Stub() {
            @Override
            public Uri resolveUri(String first, String second) {
                return resolver.resolveUri(first, second);
            }
        };
    }

    public static UriResolver fromRemote(final IRemoteUriResolver remote) {
        if (remote == null) {
            return null;
        }
        return new UriResolver() {
            @Override
            public Uri resolveUri(String first, String second) {
                try {
                    return remote.resolveUri(first, second);
                } catch (RemoteException e) {
                    return null;
                }
            }
        };
    }

    public static ITaskService toRemote(final DownloadTaskFilter filter) {
        if (filter == null) {
            return null;
        }
        return new ITaskService.Stub() {
            @Override
            public boolean cancel(c info) {
                return filter.shouldIntercept(info);
            }

            @Override
            public boolean enqueue(c info) {
                return filter.canHandle(info);
            }
        };
    }

    public static DownloadTaskFilter fromRemote(final ITaskService remote) {
        if (remote == null) {
            return null;
        }
        return new DownloadTaskFilter() {
            @Override
            public boolean canHandle(c info) {
                try {
                    return remote.enqueue(info);
                } catch (RemoteException e) {
                    return false;
                }
            }

            @Override
            public boolean shouldIntercept(c info) {
                try {
                    return remote.cancel(info);
                } catch (RemoteException e) {
                    return false;
                }
            }
        };
    }
}
