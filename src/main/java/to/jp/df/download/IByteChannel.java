package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder view of a request body written in chunks: transferBytes fills the buffer, isReady() says it is done. */
public interface IByteChannel extends IInterface {

    int transferBytes(byte[] buffer) throws RemoteException;

    boolean isReady() throws RemoteException;

    abstract class IByteChannelStub extends Binder implements IByteChannel {
        private static final String DESCRIPTOR = IByteChannel.class.getName();

        public IByteChannelStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IByteChannel asInterface(IBinder obj) {
            return obj == null ? null : (IByteChannel) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
