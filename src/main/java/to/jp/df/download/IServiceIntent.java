/*
 * Defines a one-method Binder interface for passing an Intent to another component, in the
 * standard AIDL layout. Stub is the receiving side: it registers itself under DESCRIPTOR, decodes
 * incoming transactions in onTransact and then calls sendIntent. Proxy is the calling side: it
 * writes the interface token, a presence flag and the Intent into a Parcel and sends it through
 * transact. asInterface chooses between them and returns the local object when both sides are in
 * one process.
 */
package to.jp.df.download;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceIntent extends IInterface {


    /**
     * Local-side IPC implementation stub class.
     */
    public abstract class Stub extends Binder implements IServiceIntent {

        private static final java.lang.String DESCRIPTOR = StringDecoder.decode("");
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub()
        {
            // attachInterface makes queryLocalInterface on this binder return the stub itself,
            // which lets asInterface skip the proxy inside the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an to.jp.df.download.IServiceIntent interface,
         * generating a proxy if needed.
         */
        public static IServiceIntent asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object of another type registered under the same descriptor is not returned;
            // it gets a proxy instead.
            if (((iin != null) && (iin instanceof IServiceIntent)))
            {
                return ((IServiceIntent) iin);
            }
            return new Proxy(obj);
        }


        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                // INTERFACE_TRANSACTION is the framework's query for the descriptor; answering it
                // tells callers which interface this binder implements.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendIntent:
                {
                    // enforceInterface throws SecurityException when the caller wrote a different
                    // interface token, and the reads below must follow the exact order that
                    // Proxy.sendIntent writes.
                    data.enforceInterface(DESCRIPTOR);
                    Intent _arg0;
                    // The int flag mirrors the Proxy: 1 means an Intent follows, 0 means null was
                    // sent.
                    if ((0 != data.readInt()))
                    {
                        _arg0 = Intent.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        _arg0 = null;
                    }
                    this.sendIntent(_arg0);
                    // Writes the no-exception marker that Proxy reads back with readException.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The only call code; the Stub switch and the Proxy must use the same value.
         */
        static final int TRANSACTION_sendIntent = (IBinder.FIRST_CALL_TRANSACTION);

        /**
         * Proxy implementation
         */
        static class Proxy implements IServiceIntent {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public void sendIntent(Intent mainIntent) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((mainIntent != null))
                    {
                        _data.writeInt(1);
                        mainIntent.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes this a blocking two-way call, so the caller waits until the
                    // remote sendIntent returns.
                    mRemote.transact(Stub.TRANSACTION_sendIntent, _data, _reply, 0);
                    // Rethrows on the calling side any exception that the remote stub reported in
                    // the reply.
                    _reply.readException();
                }
                finally
                {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void sendIntent(Intent mainIntent) throws RemoteException;

}
