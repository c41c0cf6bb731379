/*
 * Defines a Binder interface for two calls, enqueue and cancel, each taking an object of type c
 * and returning a boolean. Stub receives transactions and dispatches code 1 to enqueue and code 2
 * to cancel. asInterface gives callers either the local object or a Proxy2 that marshals each
 * call. Across the boundary, the argument is preceded by an int flag saying whether an object
 * follows, which lets null pass through. The boolean result travels back as an int.
 */
package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.info.c;

public interface ITaskService extends IInterface {

    boolean cancel(c downloadInfo) throws RemoteException;

    boolean enqueue(c downloadInfo) throws RemoteException;

    /**
     * Service-side base class: a subclass implements enqueue and cancel, and onTransact unpacks
     * requests and calls them.
     */
    abstract class Stub extends Binder implements ITaskService {
        public Stub() {
            attachInterface(this, StringDecoder.decode(""));
        }

        /**
         * Returns null for a null binder, the local instance when the binder is in this process,
         * otherwise a Proxy2 around the remote binder.
         */
        public static ITaskService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder.decode(""));
            if (queryLocalInterface != null && (queryLocalInterface instanceof ITaskService)) {
                return (ITaskService) queryLocalInterface;
            }
            return new Proxy2(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(StringDecoder.decode(""));
                    // Reads the presence flag that Proxy2 wrote. A non-zero flag means the object
                    // follows and is rebuilt through c.CREATOR; zero passes null to enqueue.
                    boolean add = enqueue(data.readInt() != 0 ? c.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    // The result is written as 1 or 0 because the proxy reads it back with
                    // readInt.
                    reply.writeInt(add ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface(StringDecoder.decode(""));
                    // Same presence-flag protocol as code 1, but routed to cancel.
                    boolean remove = cancel(data.readInt() != 0 ? c.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(remove ? 1 : 0);
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    // Replies to the framework's descriptor query with the decoded descriptor.
                    reply.writeString(StringDecoder.decode(""));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side implementation that forwards enqueue and cancel as synchronous transactions
         * on the wrapped binder.
         */
        static class Proxy2 implements ITaskService {
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean enqueue(c downloadInfo) throws RemoteException {
                // Starts true, so any non-zero reply int, not only 1, returns true, and only 0
                // returns false.
                boolean z = true;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(""));
                    // Writes 1 followed by the object's own parcel data, or a lone 0 for null,
                    // matching the flag the stub reads.
                    if (downloadInfo != null) {
                        obtain.writeInt(1);
                        downloadInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    if (obtain2.readInt() == 0) {
                        z = false;
                    }
                    return z;
                } finally {
                    // Both Parcels go back to the pool whether the call returns or throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean cancel(c downloadInfo) throws RemoteException {
                boolean z = true;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(""));
                    if (downloadInfo != null) {
                        obtain.writeInt(1);
                        downloadInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Code 2 is the cancel case in the stub's onTransact; the argument uses the
                    // same presence flag as enqueue.
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    if (obtain2.readInt() == 0) {
                        z = false;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
