/*
 * Defines a Binder interface with two calls, getOaid returning a string and isLimitTracking
 * returning a flag, plus the Stub and Proxy2 classes that carry those calls between processes. A
 * client passes the IBinder it received to Stub.asInterface. That returns an in-process
 * implementation when one is registered under the descriptor, or else wraps the binder in Proxy2.
 * Proxy2 writes an interface token and sends transaction code 1 or 2. Stub.onTransact checks the
 * token, calls the concrete method and writes the result into the reply.
 */
package com.bytedance.embed_bdtracker;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import to.jp.df.download.StringDecoder;

public interface IOaidService extends IInterface {
    String getOaid() throws RemoteException;

    boolean isLimitTracking() throws RemoteException;

    abstract class Stub extends Binder implements IOaidService {
        public static IOaidService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(StringDecoder.decode(""));
                // queryLocalInterface gives a non-null result only when the binder belongs to this
                // process and was registered under this descriptor. A binder from another process
                // therefore falls through to a new Proxy2.
                return localInterface != null && localInterface instanceof IOaidService ? (IOaidService) localInterface : new IOaidService.Stub.Proxy2(binder);
            }
        }

        /**
         * Codes 1 and 2 must match the codes Proxy2 sends. Any other code is passed to Binder's
         * default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(StringDecoder.decode(""));
                    String oaid = this.getOaid();
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                case 2:
                    data.enforceInterface(StringDecoder.decode(""));
                    boolean limitTracking = this.isLimitTracking();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false, which is what the
                    // non-zero test in Proxy2.isLimitTracking expects.
                    reply.writeInt(limitTracking ? 1 : 0);
                    return true;
                // interface transaction: reply with the descriptor
                case 1598968902:
                    reply.writeString(StringDecoder.decode(""));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side proxy: each call packs a token into a pooled Parcel, blocks on transact with
         * flags 0 and unpacks the reply.
         */
        static class Proxy2 implements IOaidService {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(1, data, reply, 0);
                    // readException rethrows any exception the serving side recorded before the
                    // result is read, so a failed call never yields a value.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public boolean isLimitTracking() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
