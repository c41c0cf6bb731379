package to.jp.df.download;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ByteStreamPipe extends StreamService.Stub {
    private static final String TAG = StringDecoder.decode("");
    /**
     * End of stream marker
     */
    private static final ByteArray eofMarker = ByteArray.create(0);
    private final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * Response body buffer list
     */
    private LinkedList<ByteArray> chunks = new LinkedList<ByteArray>();
    private int readChunkIndex, readOffset, contentLength, waitTimeout = 10 * 1000;
    private String url = "";

    public void addChunk(ByteArray bb) {
        if (closed.get()) {
            return;
        }
        final ReentrantLock lock = ByteStreamPipe.this.lock;
        lock.lock();
        try {
            chunks.add(bb);
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
    }

    public void markEnd() {
        addChunk(eofMarker);
    }

    private void recycleCurrent() {
        lock.lock();
        try {
            ByteArray current = chunks.set(readChunkIndex, eofMarker);
            current.recycle();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int read() throws RemoteException {
        if (closed.get()) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        int len = 0;
        lock.lock();
        try {
            if (readChunkIndex == chunks.size()) {
                return 0;
            }
            ListIterator it = chunks.listIterator(readChunkIndex);

            while (it.hasNext()) {
                ByteArray bb = (ByteArray) it.next();
                len += bb.getDataLength();
            }
            len -= readOffset;
        } finally {
            lock.unlock();
        }
        return len;
    }

    @Override
    public void reset() throws RemoteException {
        if (closed.compareAndSet(false, true)) {
            lock.lock();
            try {
                for (ByteArray bb : chunks) {
                    if (bb != eofMarker) {
                        bb.recycle();
                    }
                }
                chunks.clear();
                chunks = null;

                readChunkIndex = -1;
                readOffset = -1;
                contentLength = 0;
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public int getPosition() throws RemoteException {
        if (closed.get()) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        lock.lock();
        try {
            // proceed when data is pending or new data was signalled in time
            while (readChunkIndex != chunks.size() || notEmpty.await(waitTimeout, TimeUnit.MILLISECONDS)) {
                ByteArray data = chunks.get(readChunkIndex);
                if (data == eofMarker) {
                    return -1;
                }

                if (readOffset < data.getDataLength()) {
                    return data.getBuffer()[readOffset++];
                }

                recycleCurrent();

                readChunkIndex += 1;
                readOffset = 0;
            }
            // wait timeout, complete error:
            reset();
            throw new RuntimeException(StringDecoder.decode(""));
        } catch (InterruptedException ie) {
            reset();
            throw new RuntimeException(StringDecoder.decode(""));
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int readBytesRange(byte[] buffer, int byteOffset, int byteCount) throws RemoteException {
        if (closed.get()) {
            throw new RuntimeException(StringDecoder.decode(""));
        }

        if (buffer == null) {
            throw new NullPointerException();
        }

        if (byteOffset < 0 || byteCount < 0 || byteCount + byteOffset > buffer.length) {
            throw new ArrayIndexOutOfBoundsException();
        }

        int pos = byteOffset;
        final int end = byteOffset + byteCount;
        lock.lock();
        try {
            b:
            while (pos < end) {
                try {
                    // no data yet: wait once, on timeout complete with error
                    if (readChunkIndex == chunks.size() && !notEmpty.await(waitTimeout, TimeUnit.MILLISECONDS)) {
                        reset();
                        throw new RuntimeException(StringDecoder.decode(""));
                    }

                    ByteArray data = chunks.get(readChunkIndex);

                    if (data == eofMarker) {
                        break b;
                    }

                    int pendingLen = data.getDataLength() - readOffset;
                    int copyLen = end - pos;
                    if (pendingLen < copyLen) {
                        System.arraycopy(data.getBuffer(), readOffset, buffer, pos, pendingLen);
                        pos += pendingLen;

                        recycleCurrent();

                        readChunkIndex += 1;
                        readOffset = 0;
                    } else {
                        System.arraycopy(data.getBuffer(), readOffset, buffer, pos, copyLen);
                        readOffset += copyLen;
                        pos += copyLen;
                    }
                } catch (InterruptedException ie) {
                    reset();
                    throw new RuntimeException(StringDecoder.decode(""));
                }
            }
        } finally {
            lock.unlock();
        }
        pos -= byteOffset;
        if (pos <= 0) {
            return -1;
        }
        return pos;
    }

    @Override
    public int readBytes(byte[] b) throws RemoteException {
        return readBytesRange(b, 0, b.length);
    }

    @Override
    public long skip(int n) throws RemoteException {
        lock.lock();
        try {
            int total = 0;
            while (total < n && readChunkIndex != chunks.size()) {
                ByteArray current = chunks.get(readChunkIndex);
                if (current == eofMarker) {
                    break;
                }
                int itemLength = current.getDataLength();
                if (itemLength - readOffset < n - total) {
                    total += itemLength - readOffset;
                    recycleCurrent();
                    readChunkIndex += 1;
                    readOffset = 0;
                    break;
                }
                readOffset += n - total;
                total = n;
            }
            return total;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int getSize() throws RemoteException {
        return contentLength;
    }

    final ReentrantLock lock = new ReentrantLock();

    final Condition notEmpty = lock.newCondition();

    public void setup(RequestConfig2 request, int statusCode) {
        contentLength = statusCode;
        url = request.seq;
        waitTimeout = request.readTimeout;
    }
}
