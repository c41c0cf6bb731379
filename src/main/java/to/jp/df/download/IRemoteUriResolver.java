/*
 * Binder IPC contract with one call, resolveUri, which sends two strings and returns a Uri that
 * may be null. Stub registers under the descriptor from StringDecoder.decode(""), reads the
 * strings for transaction 1 and calls the subclass's resolveUri. It writes the result as a
 * presence int followed by the parcelled Uri. asInterface returns the local object in-process and
 * otherwise a Proxy2. Proxy2 writes the strings in the same order, reads the presence int, and
 * rebuilds the Uri through Uri.CREATOR only when that int is nonzero.
 */
package to.jp.df.download;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteUriResolver extends IInterface {

    Uri resolveUri(String str, String str1) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteUriResolver {

        public Stub() {
            attachInterface(this, StringDecoder.decode(""));
        }

        /**
         * Returns null for a null binder. In-process callers get the Stub itself; other callers
         * get a proxy.
         */
        public static IRemoteUriResolver asInterface(IBinder binder) {
            if (binder == null)
                return null;
            android.os.IInterface localInterface = binder.queryLocalInterface(StringDecoder.decode(""));
            if (localInterface != null && localInterface instanceof IRemoteUriResolver)
                return (IRemoteUriResolver) localInterface;
            return new Proxy2(binder);
        }

        public boolean onTransact(int i, Parcel parcel1, Parcel parcel2, int i1)
                throws RemoteException {
            switch (i) {
                default:
                    return super.onTransact(i, parcel1, parcel2, i1);
                // IBinder.INTERFACE_TRANSACTION: answers with the descriptor string.
                case 1598968902:
                    parcel2.writeString(StringDecoder.decode(""));
                    return true;
                case 1:
                    parcel1.enforceInterface(StringDecoder.decode(""));
                    // The first string read becomes str and the second becomes str1, in the order
                    // Proxy2 writes them.
                    Uri uri = resolveUri(parcel1.readString(), parcel1.readString());
                    parcel2.writeNoException();
                    // A null result is sent as int 0 with no Uri data. A non-null result is sent
                    // as 1 followed by the Uri, written with
                    // Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                    if (uri != null) {
                        parcel2.writeInt(1);
                        uri.writeToParcel(parcel2, 1);
                    } else {
                        parcel2.writeInt(0);
                    }
                    return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        static class Proxy2 implements IRemoteUriResolver {

            private IBinder mRemote;

            Proxy2(IBinder iBinder) {
                mRemote = iBinder;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public Uri resolveUri(String str, String str1) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                Object obj;
                try {
                    parcel.writeInterfaceToken(StringDecoder.decode(""));
                    parcel.writeString(str);
                    parcel.writeString(str1);
                    mRemote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                    int i = parcel1.readInt();
                    // The presence int decides whether any Uri bytes follow. Reading the Uri after
                    // a 0 would read past the reply's data.
                    if (i != 0) {
                        obj = Uri.CREATOR.createFromParcel(parcel1);
                    } else {
                        obj = null;
                    }
                    return ((Uri) (obj));
                } finally {
                    // Both parcels are recycled even if transact, readException or Uri creation
                    // throws.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
