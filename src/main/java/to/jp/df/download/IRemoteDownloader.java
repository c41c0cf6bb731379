package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.info.c;

/**
 * A task's install callback (DownloadCallback2) across processes.
 */
public interface IRemoteDownloader extends IInterface {

    void onEvent(int event, c info, String title, String message) throws RemoteException;

    boolean onConfirm(boolean confirmed) throws RemoteException;

    String getDescription() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteDownloader {
        private static final String DESCRIPTOR = IRemoteDownloader.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteDownloader asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteDownloader) {
                return (IRemoteDownloader) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    int event = data.readInt();
                    c info = data.readInt() != 0 ? c.CREATOR.createFromParcel(data) : null;
                    onEvent(event, info, data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = onConfirm(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    String description = getDescription();
                    reply.writeNoException();
                    reply.writeString(description);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IRemoteDownloader {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onEvent(int event, c info, String title, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(event);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(title);
                    data.writeString(message);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean onConfirm(boolean confirmed) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(confirmed ? 1 : 0);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDescription() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
