package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder of the network service's process: hands out the network service of an API version. */
public interface IChannelProvider extends IInterface {

    NetworkService get(int apiVersion) throws RemoteException;

    abstract class Stub extends Binder implements IChannelProvider {
        private static final String DESCRIPTOR = IChannelProvider.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IChannelProvider asInterface(IBinder obj) {
            return obj == null ? null : (IChannelProvider) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
