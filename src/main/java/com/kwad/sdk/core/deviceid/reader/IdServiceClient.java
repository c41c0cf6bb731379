package com.kwad.sdk.core.deviceid.reader;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.kwad.sdk.core.ipc.aidl.IIdBinderService;
import com.kwad.sdk.core.log.AdLogger;

import to.jp.df.download.StringDecoder;

/**
 * Binds to an external service named by decoded package and class strings, waits up to five
 * seconds for its binder, and asks it for an ID through IIdBinderService.IdBinderProxy. The
 * connection callback hands the binder to fetchId through a one-slot blocking queue. Android
 * delivers onServiceConnected on the main thread, so fetchId must run on another thread; called on
 * the main thread, the poll always times out.
 */
public class IdServiceClient {

    private Context context;
    /**
     * Holds at most one binder and is the only hand-off point between the connection callback and
     * fetchId.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (Exception e) {
                AdLogger.printStackTrace(e);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    public IdServiceClient(Context context) {
        this.context = context;
    }


    /**
     * Returns the empty string when bindService returns false or the bind throws. A timed-out wait
     * or a failed transaction makes the proxy return null, so id can be null.
     */
    public String fetchId() {
        String id = "";
        try {
            Intent intent = new Intent();
            intent.setClassName(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            boolean ret = context.bindService(intent, connection, Service.BIND_AUTO_CREATE);
            if (ret) {
                try {
                    // After five seconds poll returns null. The proxy is then built on null, its
                    // transact throws inside getId, and that exception is caught there.
                    IBinder serviceBinder = binderQueue.poll(5, TimeUnit.SECONDS);
                    IIdBinderService.IdBinderProxy idService = new IIdBinderService.IdBinderProxy(serviceBinder);
                    id = idService.getId();
                    AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + id);
                } catch (Exception e) {
                    AdLogger.printStackTrace(e);
                } finally {
                    // Runs only when the bind succeeded. It is in finally so the connection is
                    // released even when the ID call throws.
                    context.unbindService(connection);
                }

            }
        } catch (Exception e) {
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.printStackTrace(e);
        }

        return id;
    }

}
