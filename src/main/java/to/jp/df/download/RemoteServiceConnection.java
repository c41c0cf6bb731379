/*
 * Reacts to the bound service coming and going by updating ServiceBinder's shared static state. On
 * connect it wraps the binder as an IChannelProvider and clears the bindFailed and binding flags.
 * On disconnect it drops the service and clears binding. Both paths count down readyLatch, so
 * threads waiting on it wake whether or not a service is available.
 */
package to.jp.df.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import anet.channel.util.ALog;

final class RemoteServiceConnection implements ServiceConnection {
    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (ALog.isPrintLog(2)) {
            ALog.i(StringDecoder.decode(""), StringDecoder.decode(""),
                    null);
        }
        ServiceBinder.service = null;
        ServiceBinder.binding = false;
        if (ServiceBinder.readyLatch != null) {
            // Waiters are released on disconnect too; they then find service null.
            ServiceBinder.readyLatch.countDown();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (ALog.isPrintLog(2)) {
            ALog.i(StringDecoder.decode(""),
                    StringDecoder.decode(""), null);
        }
        // The service is stored and the latch counted down under the ServiceBinder class lock, so
        // code synchronizing on that class never sees one step without the other.
        synchronized (ServiceBinder.class) {
            ServiceBinder.service = IChannelProvider.Stub.asInterface(service);
            if (ServiceBinder.readyLatch != null) {
                ServiceBinder.readyLatch.countDown();
            }
        }
        ServiceBinder.bindFailed = false;
        ServiceBinder.binding = false;
    }
}
