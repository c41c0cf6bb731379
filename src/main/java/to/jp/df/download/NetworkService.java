package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableRequest;

/**
 * Binder network service: execute() sends a request and waits for the whole response, executeAsync() sends
 * it and reports to the callback, openChannel() sends it and hands back its status, headers and body stream.
 */
public interface NetworkService extends IInterface {

    NetworkResponse execute(ParcelableRequest request) throws RemoteException;

    INetworkControl executeAsync(ParcelableRequest request, ResponseCallback callback) throws RemoteException;

    IStatsService openChannel(ParcelableRequest request) throws RemoteException;

    abstract class Stub extends Binder implements NetworkService {
        private static final String DESCRIPTOR = NetworkService.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static NetworkService asInterface(IBinder obj) {
            return obj == null ? null : (NetworkService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
