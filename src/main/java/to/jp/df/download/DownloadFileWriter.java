/*
 * Writes downloaded bytes into a local file at chosen offsets. A RandomAccessFile opens the file
 * and handles positioning and resizing. A BufferedOutputStream built on the same file descriptor
 * handles the writes. Because both share one descriptor, they also share one file position. A
 * typical caller opens the writer, calls seek or setLength, writes, then calls flush to push the
 * bytes to storage.
 */
package to.jp.df.download;

import com.ss.android.socialbase.downloader.exception.a;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DownloadFileWriter {

    private FileDescriptor fileDescriptor;
    private RandomAccessFile randomAccessFile;
    private BufferedOutputStream bufferedOutput;

    public DownloadFileWriter(File outputFile) throws a {
        try {
            // The mode string comes from StringDecoder and is passed as the RandomAccessFile
            // access mode.
            this.randomAccessFile = new RandomAccessFile(outputFile, StringDecoder.decode("RRE="));
            this.fileDescriptor = this.randomAccessFile.getFD();
            // The buffered stream wraps the RandomAccessFile's own descriptor, so buffered bytes
            // are written wherever the shared position is when they are flushed. Flush pending
            // data before calling seek, or it lands at the new offset.
            this.bufferedOutput = new BufferedOutputStream(new FileOutputStream(this.randomAccessFile.getFD()));
        } catch (IOException e) {
            // Any IOException from opening the file or reading its descriptor is rethrown as type
            // a, built with code 1039 and the original exception.
            throw new a(1039, e);
        }
    }

    /**
     * Bytes only reach the buffer here; nothing is guaranteed on disk until flush.
     */
    public void write(byte[] buffer, int offset, int length) throws IOException {
        this.bufferedOutput.write(buffer, offset, length);
    }

    /**
     * The order matters: the stream flush hands the buffered bytes to the OS first, then sync
     * forces the OS copy onto the storage device.
     */
    public void flush() throws IOException {
        if (this.bufferedOutput != null) {
            this.bufferedOutput.flush();
        }
        if (this.fileDescriptor != null) {
            this.fileDescriptor.sync();
        }
    }

    public void close() throws IOException {
        if (this.randomAccessFile != null) {
            this.randomAccessFile.close();
        }
        this.bufferedOutput.close();
    }

    public void seek(long position) throws IOException {
        this.randomAccessFile.seek(position);
    }

    public void setLength(long length) throws IOException {
        this.randomAccessFile.setLength(length);
    }
}
