package com.kwad.sdk.core.deviceid.reader;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.kwad.sdk.core.ipc.aidl.IIdAidlService;
import com.kwad.sdk.core.log.AdLogger;

import to.jp.df.download.StringDecoder;

/**
 * Asks an external bound service for an ID and sends this app's package name along in the bind
 * intent. fetchId binds with an explicit class name and an action. The connection callback puts
 * the binder into a one-slot queue, and fetchId waits up to five seconds for it. It then calls
 * IIdAidlService.IdAidlProxy.getId and unbinds. As with the other bound readers, the wait only
 * succeeds off the main thread, since the callback is delivered there.
 */
public class PackageIdClient {

    public Context context;
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            try {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                binderQueue.put(service);
            } catch (Exception e) {
                AdLogger.printStackTrace(e);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {


        }
    };

    public PackageIdClient(Context context) {
        this.context = context;
    }

    /**
     * Returns the empty string if binding fails or throws. It returns null when the wait times out
     * or the remote call fails, because the proxy then yields null.
     */
    public String fetchId() {
        String id = "";
        try {
            Intent intent = new Intent();
            intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));
            intent.setAction(StringDecoder.decode(""));
            // The extra carries the caller's own package name under a key taken from a decoded
            // string.
            intent.putExtra(StringDecoder.decode(""), context.getPackageName());


            boolean ret = context.bindService(intent, connection, Service.BIND_AUTO_CREATE);
            // Logs whether the bind request was accepted, which is the only sign of failure when
            // the method then returns the empty string.
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + ret);

            if (ret) {
                try {
                    // A timeout leaves serviceBinder null, and the proxy's getId catches the
                    // resulting failure.
                    IBinder serviceBinder = binderQueue.poll(5, TimeUnit.SECONDS);
                    IIdAidlService idService = new IIdAidlService.IdAidlProxy(serviceBinder);
                    id = idService.getId();
                    AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + id);

                } catch (Exception e) {
                    AdLogger.printStackTrace(e);
                } finally {
                    // Unbinds in finally, only after a successful bind.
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
