package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the activation service (app.components.TokenSyncService): the activation type and the
 * code to send go in, the token and the activated flag come out.
 */
public interface IdentityService extends IInterface {
    void setAppKey(String activateType) throws RemoteException;

    void setDeviceId(String code) throws RemoteException;

    String getDeviceId() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    abstract class Stub extends Binder implements IdentityService {
        private static final String DESCRIPTOR = "to.jp.df.download.IdentityService";
        static final int SET_APP_KEY = FIRST_CALL_TRANSACTION;
        static final int SET_DEVICE_ID = FIRST_CALL_TRANSACTION + 1;
        static final int GET_DEVICE_ID = FIRST_CALL_TRANSACTION + 2;
        static final int IS_ENABLED = FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IdentityService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IdentityService) {
                return (IdentityService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < SET_APP_KEY || code > IS_ENABLED) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case SET_APP_KEY:
                    setAppKey(data.readString());
                    break;
                case SET_DEVICE_ID:
                    setDeviceId(data.readString());
                    break;
                case GET_DEVICE_ID:
                    reply.writeNoException();
                    reply.writeString(getDeviceId());
                    return true;
                default:
                    reply.writeNoException();
                    reply.writeInt(isEnabled() ? 1 : 0);
                    return true;
            }
            reply.writeNoException();
            return true;
        }

        private static final class Proxy implements IdentityService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, String argument) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (argument != null || code == SET_APP_KEY || code == SET_DEVICE_ID) {
                        data.writeString(argument);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setAppKey(String activateType) throws RemoteException {
                call(SET_APP_KEY, activateType).recycle();
            }

            @Override
            public void setDeviceId(String code) throws RemoteException {
                call(SET_DEVICE_ID, code).recycle();
            }

            @Override
            public String getDeviceId() throws RemoteException {
                Parcel reply = call(GET_DEVICE_ID, null);
                String value = reply.readString();
                reply.recycle();
                return value;
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                Parcel reply = call(IS_ENABLED, null);
                boolean value = reply.readInt() != 0;
                reply.recycle();
                return value;
            }
        }
    }
}
