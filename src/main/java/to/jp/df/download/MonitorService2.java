/*
 * Binder interface with two no-argument remote calls, start and stop. MonitorServiceStub is the
 * service side: onTransact checks the caller's interface token and dispatches each transaction
 * code to the abstract start or stop. MonitorServiceProxy is the client side and sends the same
 * codes, so the two constants must match on both ends.
 */
package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MonitorService2 extends IInterface {
    abstract class MonitorServiceStub extends Binder implements MonitorService2 {
        private static final String DESCRIPTOR = StringDecoder.decode("");
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 1;

        public MonitorServiceStub() {
            this.attachInterface(this, StringDecoder.decode(""));
        }

        /**
         * Returns the local object when the binder lives in this process, so calls skip
         * marshalling; otherwise it wraps the binder in a proxy. A null binder gives null.
         */
        public static MonitorService2 asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof MonitorService2))) {
                return ((MonitorService2) iin);
            }
            return new MonitorServiceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's query for this interface's descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_start: {
                    // Throws SecurityException when the token written by the caller does not match
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    this.start();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
            }

            // Any other code is left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static class MonitorServiceProxy implements MonitorService2 {
            private IBinder remote;

            MonitorServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void start() throws RemoteException {
                // Flags of 0 make a blocking call that waits for the reply. readException rethrows
                // any exception the service wrote, and both parcels are recycled even when it
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must match the descriptor the stub enforces, or the service side
                    // rejects the call.
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(TRANSACTION_start, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                // Same round trip as start, using the stop code.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    this.remote.transact(TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void start() throws RemoteException;

    void stop() throws RemoteException;
}
