/*
 * Reads an id from a service found by intent action and target package. The binder arrives on the
 * main thread through a one-slot queue. IdCheckProxy then supplies the id and a tracking flag, and
 * the flag is only logged. The service is unbound afterwards, and any failure gives "".
 */
package com.kwad.sdk.core.deviceid.reader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kwad.sdk.core.ipc.aidl.IIdCheckService.IdCheckProxy;
import com.kwad.sdk.core.log.AdLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import to.jp.df.download.StringDecoder;

public class PackageServiceReader {

    private Context context;
    /**
     * Hands the binder from the main-thread callback to readId. Because of that, readId must not
     * run on the main thread, or the five-second wait expires.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                binderQueue.put(service);
            } catch (Exception e) {
                AdLogger.logError(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public PackageServiceReader(Context context) {
        this.context = context;
    }

    public String readId() {
        String id = "";
        try {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.setPackage(StringDecoder.decode(""));
            boolean success = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (success) {
                try {
                    // Yields null if the service does not connect within five seconds.
                    IBinder serviceBinder = binderQueue.poll(5, TimeUnit.SECONDS);
                    IdCheckProxy idCheckService = new IdCheckProxy(serviceBinder);
                    id = idCheckService.getId();
                    // The flag is read and logged but does not change the returned id.
                    boolean enabled = idCheckService.isTrackingEnabled();
                    AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + id + StringDecoder.decode("") + enabled);
                } catch (Exception e) {
                    AdLogger.logError(e);
                } finally {
                    // Unbinds whether or not reading succeeded, but only after bindService
                    // returned true.
                    context.unbindService(serviceConnection);
                }
            }
        } catch (Exception e) {
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            // Unlike the sibling readers, this failure path logs through logThrowable.
            AdLogger.logThrowable(e);
        }
        return id;
    }
}
