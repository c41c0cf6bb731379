package to.jp.df.download;

import com.ss.android.socialbase.downloader.exception.a;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;

public class DownloadFileWriter {

    private FileDescriptor fileDescriptor;
    private RandomAccessFile randomAccessFile;
    private BufferedOutputStream bufferedOutput;
    // Used when the RandomAccessFile refuses its (hidden) file mode.
    private FileChannel channel;

    public DownloadFileWriter(File outputFile) throws a {
        try {
            this.randomAccessFile = new RandomAccessFile(outputFile, StringDecoder.decode("RRE="));
            this.fileDescriptor = this.randomAccessFile.getFD();
            this.bufferedOutput = new BufferedOutputStream(new FileOutputStream(this.randomAccessFile.getFD()));
        } catch (IOException e) {
            throw new a(1039, e);
        } catch (IllegalArgumentException refused) {
            try {
                this.channel = FileChannel.open(outputFile.toPath(), StandardOpenOption.WRITE, StandardOpenOption.CREATE);
                this.bufferedOutput = new BufferedOutputStream(Channels.newOutputStream(this.channel));
            } catch (IOException e) {
                throw new a(1039, e);
            }
        }
    }

    public void write(byte[] buffer, int offset, int length) throws IOException {
        this.bufferedOutput.write(buffer, offset, length);
    }

    public void flush() throws IOException {
        if (this.bufferedOutput != null) {
            this.bufferedOutput.flush();
        }
        if (this.fileDescriptor != null) {
            this.fileDescriptor.sync();
        } else if (this.channel != null) {
            this.channel.force(false);
        }
    }

    public void close() throws IOException {
        if (this.randomAccessFile != null) {
            this.randomAccessFile.close();
        }
        this.bufferedOutput.close();
    }

    public void seek(long position) throws IOException {
        if (this.channel != null) {
            this.bufferedOutput.flush();
            this.channel.position(position);
            return;
        }
        this.randomAccessFile.seek(position);
    }

    public void setLength(long length) throws IOException {
        if (this.channel != null) {
            if (this.channel.size() > length) {
                this.channel.truncate(length);
            } else if (length > 0 && this.channel.size() < length) {
                this.channel.write(ByteBuffer.wrap(new byte[1]), length - 1);
            }
            return;
        }
        this.randomAccessFile.setLength(length);
    }
}
