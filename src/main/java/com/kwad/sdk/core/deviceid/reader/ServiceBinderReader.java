/*
 * Reads an id from a service bound by both an action and an explicit component. The main-thread
 * connection callback passes the binder through a one-slot queue to readId, which reads it with
 * IdProviderProxy. The service is unbound in finally, and every failure leaves "".
 */
package com.kwad.sdk.core.deviceid.reader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kwad.sdk.core.ipc.aidl.IIdProvider.IdProviderProxy;
import com.kwad.sdk.core.log.AdLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import to.jp.df.download.StringDecoder;

public class ServiceBinderReader {

    private Context context;
    /**
     * One slot is enough because each instance binds once. This callback only enqueues the binder
     * and does not log, unlike the other readers.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (Exception e) {
                AdLogger.logError(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public ServiceBinderReader(Context context) {
        this.context = context;
    }

    public String readId() {
        String id = "";
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            // The intent carries both an action and an explicit component, so only that one
            // package's service is bound.
            intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));

            boolean success = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (success) {
                try {
                    // Blocks the caller for up to five seconds and yields null on timeout. The
                    // caller must not be the main thread, which delivers onServiceConnected.
                    IBinder serviceBinder = binderQueue.poll(5, TimeUnit.SECONDS);
                    IdProviderProxy idProvider = new IdProviderProxy(serviceBinder);
                    id = idProvider.getId();
                    AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + id);
                } catch (Exception e) {
                    AdLogger.logError(e);
                } finally {
                    // Releases the binding after both success and failure, once bindService has
                    // returned true.
                    context.unbindService(serviceConnection);
                }
            }
        } catch (Exception e) {
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.logError(e);
        }
        return id;
    }
}
