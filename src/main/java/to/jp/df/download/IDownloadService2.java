/*
 * Binder interface with two calls: pauseTasks takes a list of strings and isBusy returns a
 * boolean. Stub is the receiving side: onTransact checks the interface token and dispatches
 * transaction code 1 to pauseTasks and code 2 to isBusy. Proxy2 is the calling side: it writes the
 * same token and codes into parcels and sends them through the remote binder. asInterface chooses
 * between the two, so callers work only with IDownloadService2.
 */
package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IDownloadService2 extends IInterface {
    public void pauseTasks(final List<String> p0) throws RemoteException;
    
    public boolean isBusy() throws RemoteException;
    
    public abstract static class Stub extends Binder implements IDownloadService2 {
        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface finds it when the binder lives in the same process.
            this.attachInterface((IInterface)this, StringDecoder.decode(""));
        }
        
        public static IDownloadService2 asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A same-process binder returns the stub itself, so calls run directly. Any other
            // answer is wrapped in a Proxy2, and a null binder gives null.
            final IInterface queryLocalInterface = binder.queryLocalInterface(StringDecoder.decode(""));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IDownloadService2)) {
                return new Proxy2(binder);
            }
            return (IDownloadService2)queryLocalInterface;
        }
        
        @Override
        public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
            switch (n) {
                default: {
                    return super.onTransact(n, parcel, parcel2, n2);
                }
                // Answers a descriptor query with the same descriptor string, without enforcing an
                // interface token.
                case 1598968902: {
                    parcel2.writeString(StringDecoder.decode(""));
                    return true;
                }
                case 1: {
                    parcel.enforceInterface(StringDecoder.decode(""));
                    this.pauseTasks(parcel.createStringArrayList());
                    parcel2.writeNoException();
                    return true;
                }
                case 2: {
                    parcel.enforceInterface(StringDecoder.decode(""));
                    // The reply holds the no-exception marker, then 1 or 0, the order in which
                    // Proxy2.isBusy reads them back.
                    final int busy = this.isBusy() ? 1 : 0;
                    parcel2.writeNoException();
                    parcel2.writeInt(busy);
                    return true;
                }
            }
        }
        
        public IBinder asBinder() {
            return (IBinder)this;
        }
        
        /**
         * Each call obtains a data parcel and a reply parcel, makes a blocking transact with flags
         * 0, rethrows any remote exception via readException, and recycles both parcels in
         * finally.
         */
        static class Proxy2 implements IDownloadService2 {
            private IBinder remote;
            
            Proxy2(final IBinder remote) {
                this.remote = remote;
            }
            
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void pauseTasks(final List<String> list) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    data.writeStringList(list);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isBusy() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
