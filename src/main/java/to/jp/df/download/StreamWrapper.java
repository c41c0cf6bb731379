package to.jp.df.download;

import android.os.RemoteException;

public class StreamWrapper extends IByteChannel.IByteChannelStub {
    private static final String TAG = StringDecoder.decode("");
    private ByteSink delegate;

    @Override
    public int transferBytes(byte[] newBuffer) throws RemoteException {
        ByteSink delegate = this.delegate;
        if (delegate != null) {
            return delegate.writeBytes(newBuffer);
        }
        return 0;
    }

    @Override
    public boolean isReady() throws RemoteException {
        ByteSink delegate = this.delegate;
        if (delegate != null) {
            return delegate.isOpen();
        }
        return true;
    }

    @Override
    public String toString() {
        return super.toString() + StringDecoder.decode("") + delegate;
    }
}
