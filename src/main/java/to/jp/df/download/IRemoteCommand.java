/*
 * Binder interface with one no-argument call, trigger. asInterface returns the local object when
 * the binder lives in this process and otherwise wraps it in Proxy2, which marshals the call. On
 * the service side, onTransact answers the descriptor query and maps FIRST_CALL_TRANSACTION to
 * trigger.
 */
package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteCommand extends IInterface {
    void trigger() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteCommand {

        private static final String descriptor = StringDecoder.decode("");

        public Stub() {
            // Attaching the interface lets queryLocalInterface find this object for in-process
            // callers.
            this.attachInterface(this, StringDecoder.decode(""));
        }

        public static IRemoteCommand asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iInterface = binder.queryLocalInterface(descriptor);
            if (iInterface != null && iInterface instanceof IRemoteCommand) {
                return (IRemoteCommand) iInterface;
            } else {
                return new IRemoteCommand.Stub.Proxy2(binder);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String desc = descriptor;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(desc);
                    return true;
                case FIRST_CALL_TRANSACTION:
                    // Throws SecurityException when the caller's interface token differs from the
                    // descriptor.
                    data.enforceInterface(desc);
                    this.trigger();
                    // Lets the proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        static class Proxy2 implements IRemoteCommand {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void trigger()
                    throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(""));
                    // Flags 0 makes a blocking call that waits for the reply.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    // Rethrows on this side any exception written by the remote side.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
