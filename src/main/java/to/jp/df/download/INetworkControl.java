package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;

/**
 * Binder handle of a running request: setEnabled(true) cancels it, isEnabled() says whether it was
 * cancelled, isActive() whether it is done, fetchResponse(ms) waits for its response.
 */
public interface INetworkControl extends IInterface {

    boolean setEnabled(boolean enabled) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    boolean isActive() throws RemoteException;

    NetworkResponse fetchResponse(long timeout) throws RemoteException;

    abstract class Stub extends Binder implements INetworkControl {
        private static final String DESCRIPTOR = INetworkControl.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static INetworkControl asInterface(IBinder obj) {
            return obj == null ? null : (INetworkControl) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
