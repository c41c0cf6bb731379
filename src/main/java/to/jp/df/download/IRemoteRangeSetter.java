/*
 * Binder IPC contract with one call, setRange, which sends two ints and returns nothing. Stub
 * attaches itself under the descriptor from StringDecoder.decode("") and, for transaction 1, reads
 * both ints in order and calls the subclass's setRange. asInterface returns the local object when
 * possible and otherwise a Proxy2. Proxy2 marshals the ints in the same order and waits for the
 * reply. The reply carries only exception status, so a failure on the remote side still reaches
 * the caller.
 */
package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteRangeSetter extends IInterface {

    void setRange(int i, int j) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteRangeSetter {

        public Stub() {
            attachInterface(this, StringDecoder.decode(""));
        }

        /**
         * A null binder gives null; a same-process Stub is used directly without parceling.
         */
        public static IRemoteRangeSetter asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface(StringDecoder.decode(""));
            if (localInterface != null && localInterface instanceof IRemoteRangeSetter)
                return (IRemoteRangeSetter) localInterface;
            return new Proxy2(binder);
        }

        public boolean onTransact(int i, Parcel parcel1, Parcel parcel2, int i1)
                throws RemoteException {
            switch (i) {
                default:
                    return super.onTransact(i, parcel1, parcel2, i1);
                // IBinder.INTERFACE_TRANSACTION: returns the descriptor string to the querying
                // client.
                case 1598968902:
                    parcel2.writeString(StringDecoder.decode(""));
                    return true;
                case 1:
                    parcel1.enforceInterface(StringDecoder.decode(""));
                    // Argument order is positional: the first int read is i and the second is j,
                    // exactly as Proxy2 writes them. Swapping either side swaps the range ends.
                    setRange(parcel1.readInt(), parcel1.readInt());
                    parcel2.writeNoException();
                    return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        static class Proxy2 implements IRemoteRangeSetter {

            private IBinder mRemote;

            Proxy2(IBinder iBinder) {
                mRemote = iBinder;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public void setRange(int i, int j) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(StringDecoder.decode(""));
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    // Flag 0 blocks until the remote setRange returns. readException then rethrows
                    // any remote failure.
                    mRemote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                } finally {
                    // Both parcels are recycled on every exit path, including exceptions.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
