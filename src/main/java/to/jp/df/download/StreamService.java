package to.jp.df.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder view of a response body that arrives in chunks: read() is the count of bytes ready, getPosition()
 * the next byte (-1 at the end), readBytes/readBytesRange fill a buffer (-1 at the end), getSize() the
 * announced length and reset() closes it.
 */
public interface StreamService extends IInterface {

    int read() throws RemoteException;

    void reset() throws RemoteException;

    int getPosition() throws RemoteException;

    int readBytesRange(byte[] buffer, int byteOffset, int byteCount) throws RemoteException;

    int readBytes(byte[] buffer) throws RemoteException;

    long skip(int n) throws RemoteException;

    int getSize() throws RemoteException;

    abstract class Stub extends Binder implements StreamService {
        private static final String DESCRIPTOR = StreamService.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static StreamService asInterface(IBinder obj) {
            return obj == null ? null : (StreamService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
