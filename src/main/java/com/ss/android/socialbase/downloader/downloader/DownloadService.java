/*
 * Android service that passes its lifecycle to a DownloadServiceHandler taken from
 * DownloadRuntime. onCreate registers the app context and attaches a weak reference to this
 * service to the handler. Binding, start commands and destruction are then forwarded to that
 * handler.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

import to.jp.df.download.DownloadRuntime;
import to.jp.df.download.DownloadLogger;
import to.jp.df.download.DownloadServiceHandler;
import to.jp.df.download.StringDecoder;

public class DownloadService extends Service {

    private static final String TAG = DownloadService.class.getSimpleName();

    protected DownloadServiceHandler delegate;

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadRuntime.setAppContext(this);
        delegate = DownloadRuntime.getServiceApi();
        // A weak reference lets the service be garbage-collected even while the handler holds it.
        delegate.attachService(new WeakReference<Service>(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        DownloadLogger.debug(TAG,
                StringDecoder.decode("") + (delegate != null));
        if (delegate != null) {
            return delegate.onBind(intent);
        }
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (DownloadLogger.isDebug()) {
            DownloadLogger.debug(TAG, StringDecoder.decode(""));
        }
        // Start work runs on the download executor rather than the main thread; with no executor
        // the intent is ignored.
        final ExecutorService executorService = DownloadRuntime.getDownloadExecutor();
        if (executorService != null) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The field is re-read when the task runs, because onDestroy may have cleared
                    // it in between.
                    if (delegate != null) {
                        delegate.onStartCommand(intent, flags, startId);
                    }
                }
            });
        }
        // Asks the system to restart the service and redeliver the last intent if the process is
        // killed.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        if (DownloadLogger.isDebug()) {
            DownloadLogger.debug(TAG, StringDecoder.decode(""));
        }
        if (delegate != null) {
            delegate.onDestroy();
            // Nulling the field stops start tasks still in the queue from calling into a destroyed
            // handler.
            delegate = null;
        }
        super.onDestroy();
    }
}
