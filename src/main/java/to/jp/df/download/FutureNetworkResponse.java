/*
 * Exposes a Future of a Response through the INetworkControl binder stub, so a remote caller can
 * cancel it, poll its state and wait for the result. When no future is held, each query reports
 * true. fetchResponse blocks for at most the given milliseconds and turns any failure into a
 * response with code -201. With no future, it returns fallbackResponse if set, else a -201
 * response.
 */
package to.jp.df.download;

import android.os.RemoteException;

import anet.channel.util.ALog;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class FutureNetworkResponse extends INetworkControl.Stub {
    private static final String TAG = StringDecoder.decode("");

    Future<Response> future;
    NetworkResponse fallbackResponse;

    public FutureNetworkResponse(Future<Response> future) {
        this.future = future;
    }

    @Override
    public boolean setEnabled(boolean enabled) throws RemoteException {
        // The flag is passed to Future.cancel as mayInterruptIfRunning.
        return (this.future != null) ? this.future.cancel(enabled) : true;
    }

    @Override
    public boolean isEnabled() throws RemoteException {
        return (this.future != null) ? this.future.isCancelled() : true;
    }

    @Override
    public boolean isActive() throws RemoteException {
        return (this.future != null) ? this.future.isDone() : true;
    }

    @Override
    public NetworkResponse fetchResponse(long timeout) throws RemoteException {
        Future<Response> f = this.future;
        if (f == null) {
            NetworkResponse response = this.fallbackResponse;
            if (response != null) {
                return response;
            } else {
                response = new NetworkResponse(-201);
                return response;
            }
        } else {
            try {
                // get throws TimeoutException once the timeout runs out, which lands in the catch
                // below.
                return (NetworkResponse) f.get(timeout, TimeUnit.MILLISECONDS);
            } catch (Exception ex) {
                // Only an exception whose message equals a fixed string is logged, but every
                // exception still yields -201.
                if (StringDecoder.decode("").equalsIgnoreCase(ex.getMessage())) {
                    ALog.e(TAG, StringDecoder.decode(""), null, ex, new Object[0]);
                }
                return new NetworkResponse(-201);
            }
        }
    }
}
