/*
 * Defines a Binder interface with three calls: setText, getText and getIds. Stub is the service
 * side, and its onTransact maps transaction codes 1, 2 and 3 to those abstract methods and writes
 * their results into the reply. Clients call asInterface, which returns the object itself when the
 * binder is in the same process. Otherwise it returns a Proxy2 that packs each call into a Parcel
 * and sends it with the matching code. The same decoded descriptor is used to attach the
 * interface, to write request tokens and to check them.
 */
package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStringService extends IInterface {

    int[] getIds() throws RemoteException;

    String getText() throws RemoteException;

    void setText(String str) throws RemoteException;

    /**
     * Service-side base class: a subclass supplies the three methods, and incoming transactions
     * reach them through onTransact.
     */
    abstract class Stub extends Binder implements IStringService {
        public Stub() {
            // Registers this object under the decoded descriptor, so queryLocalInterface on this
            // binder hands back the object itself within the process.
            attachInterface(this, StringDecoder.decode(""));
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * and otherwise a new Proxy2 wrapping the remote binder.
         */
        public static IStringService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder.decode(""));
            if (queryLocalInterface != null && (queryLocalInterface instanceof IStringService)) {
                return (IStringService) queryLocalInterface;
            }
            return new Proxy2(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1, 2 and 3 must match the numbers Proxy2 passes to transact for setText,
            // getText and getIds. Each case checks the request's interface token first. It writes
            // the no-exception marker before any result, because the proxy calls readException
            // before reading the value.
            switch (code) {
                case 1:
                    data.enforceInterface(StringDecoder.decode(""));
                    setText(data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(StringDecoder.decode(""));
                    String text = getText();
                    reply.writeNoException();
                    reply.writeString(text);
                    return true;
                case 3:
                    data.enforceInterface(StringDecoder.decode(""));
                    int[] ids = getIds();
                    reply.writeNoException();
                    reply.writeIntArray(ids);
                    return true;
                // Answers the framework's descriptor query with the same decoded descriptor used
                // everywhere else in the class.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(StringDecoder.decode(""));
                    return true;
                default:
                    // Codes other than these fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side implementation that sends each call across the binder as a synchronous
         * transaction with flags 0 and waits for the reply.
         */
        static class Proxy2 implements IStringService {
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void setText(String str) throws RemoteException {
                // Every proxy call obtains a request Parcel and a reply Parcel from the pool. Both
                // are recycled in finally, even when transact or readException throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(""));
                    obtain.writeString(str);
                    this.remote.transact(1, obtain, obtain2, 0);
                    // Rethrows on this side any exception the service wrote into the reply; no
                    // result is read for setText.
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public String getText() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public int[] getIds() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    // createIntArray reads back the array that onTransact wrote with
                    // writeIntArray, including its length prefix.
                    return obtain2.createIntArray();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
