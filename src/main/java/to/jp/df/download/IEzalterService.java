/*
 * Binder interface through which a client registers or unregisters an ExpSyncService callback and
 * asks for a list of experiments to be synced, optionally forced. Stub is the receiving side:
 * onTransact checks the interface token, unpacks the Parcel and calls the matching method on the
 * subclass. Proxy2 is the sending side: each method writes the token and arguments, calls transact
 * on the remote binder and rethrows any exception recorded in the reply. asInterface chooses the
 * local object when one is attached, and wraps the binder in Proxy2 otherwise.
 */
package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IEzalterService extends IInterface {
    void registerCallback(ExpSyncService callback) throws RemoteException;

    void unregisterCallback(ExpSyncService callback) throws RemoteException;

    void syncExps(List<String> expIds, boolean bForce) throws RemoteException;

    abstract class Stub extends Binder implements IEzalterService {
        private static final String DESCRIPTOR = StringDecoder.decode("");
        /**
         * The codes are FIRST_CALL_TRANSACTION plus 0, 1 and 2. Proxy2 sends the literals 1, 2 and
         * 3, which equal these codes because FIRST_CALL_TRANSACTION is 1, so the two lists must be
         * changed together.
         */
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_syncExps = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Attaches this object under a descriptor so that queryLocalInterface with a matching
            // descriptor returns it directly.
            attachInterface(this, StringDecoder.decode(""));
        }

        public static IEzalterService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // With no matching local object, calls are wrapped in a Proxy2 that marshals them
            // through the binder.
            if (iin == null || !(iin instanceof IEzalterService)) {
                return new Proxy2(obj);
            }
            return (IEzalterService) iin;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query; this is the only case that does not first check a
                // token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerCallback:
                    // enforceInterface throws SecurityException when the incoming token does not
                    // match, so a mismatched call never reaches the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    registerCallback(ExpSyncService.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback(ExpSyncService.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_syncExps:
                    data.enforceInterface(DESCRIPTOR);
                    // The read order must mirror Proxy2.syncExps: the string list first, then an
                    // int where any non-zero value means force.
                    syncExps(data.createStringArrayList(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override // android.os.IInterface, android.os.Binder
        public IBinder asBinder() {
            return this;
        }

        static class Proxy2 implements IEzalterService {
            private IBinder remote;

            Proxy2(IBinder remote2) {
                this.remote = remote2;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerCallback(ExpSyncService callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes this a blocking call that waits for the reply, not a one-way
                    // call.
                    this.remote.transact(1, _data, _reply, 0);
                    // readException rethrows here any exception the remote side wrote into the
                    // reply, so the failure surfaces in the caller's thread.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled on every path, including when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(ExpSyncService callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncExps(List<String> expIds, boolean bForce) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    _data.writeStringList(expIds);
                    // The boolean travels as an int: 1 for true, 0 for false.
                    int i = 1;
                    if (!bForce) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
