/*
 * Provides default lifecycle handling for a proxied service, where the host service passes itself
 * into each callback. onStartCommand and onUnbind delegate back to the host's own superclass
 * behaviour through BaseProxyService's super-calls. Create, destroy and rebind do nothing, and
 * onBind returns no binder, so subclasses override only the callbacks they need.
 */
package com.kwad.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.proxy.BaseProxyService;
import com.kwad.sdk.api.proxy.IServiceProxy;

import to.jp.df.download.StringDecoder;

public abstract class ServiceProxy implements IServiceProxy {
    @Override
    public int onStartCommand(@NonNull Service service, Intent intent, int i, int i2) {
        // Only a BaseProxyService exposes the super-call. Any other Service type ends in a
        // RuntimeException whose message begins with the service's string form.
        if (service instanceof BaseProxyService) {
            return ((BaseProxyService) service).superOnStartCommand(intent, i, i2);
        }
        throw new RuntimeException(service + StringDecoder.decode(""));
    }

    @Override
    public void onCreate(@NonNull Service service) {
    }

    @Override
    public void onDestroy(@NonNull Service service) {
    }

    @Override
    public IBinder onBind(@NonNull Service service, Intent intent) {
        return null;
    }

    @Override
    public void onRebind(@NonNull Service service, Intent intent) {
    }

    @Override
    public boolean onUnbind(Service service, Intent intent) {
        if (service instanceof BaseProxyService) {
            return ((BaseProxyService) service).superOnUnbind(intent);
        }
        throw new RuntimeException(service + StringDecoder.decode(""));
    }
}
