package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.info.c;

/**
 * A task listener across processes: the event (as CallbackDispatcher numbers it), the task and the error.
 */
public interface IDownloadTaskService extends IInterface {

    void onEvent(int event, c info, int errorCode, String errorMessage) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadTaskService {
        private static final String DESCRIPTOR = IDownloadTaskService.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadTaskService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDownloadTaskService) {
                return (IDownloadTaskService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                int event = data.readInt();
                c info = data.readInt() != 0 ? c.CREATOR.createFromParcel(data) : null;
                onEvent(event, info, data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements IDownloadTaskService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onEvent(int event, c info, int errorCode, String errorMessage) throws RemoteException {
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
                    data.writeInt(errorCode);
                    data.writeString(errorMessage);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
