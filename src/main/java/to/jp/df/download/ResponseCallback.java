package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;

/**
 * Binder listener of one network request: hears its response code and headers, its body (as progress
 * events or as one stream) and its end. getState() tells which of these the listener wants (bit 8: a stream).
 */
public interface ResponseCallback extends IInterface {

    void onProgress(DefaultProgressEvent event) throws RemoteException;

    void onFinish(DefaultFinishEvent event) throws RemoteException;

    boolean onHeader(int code, ParcelableHeader header) throws RemoteException;

    void bindStream(StreamService stream) throws RemoteException;

    byte getState() throws RemoteException;

    abstract class Stub extends Binder implements ResponseCallback {
        private static final String DESCRIPTOR = ResponseCallback.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ResponseCallback asInterface(IBinder obj) {
            return obj == null ? null : (ResponseCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
