package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.info.c;

/**
 * A download task handed to the download service in another process: its record and its listeners by kind
 * (a.h ordinal).
 */
public interface DownloadCallback extends IInterface {

    c getInfo() throws RemoteException;

    int getListenerCount(int type) throws RemoteException;

    IDownloadTaskService getListener(int type, int index) throws RemoteException;

    abstract class Stub extends Binder implements DownloadCallback {
        private static final String DESCRIPTOR = DownloadCallback.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DownloadCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof DownloadCallback) {
                return (DownloadCallback) local;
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
                    c info = getInfo();
                    reply.writeNoException();
                    if (info != null) {
                        reply.writeInt(1);
                        info.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    int count = getListenerCount(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(count);
                    return true;
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    IDownloadTaskService listener = getListener(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements DownloadCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public c getInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? c.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getListenerCount(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IDownloadTaskService getListener(int type, int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeInt(index);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    return IDownloadTaskService.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
