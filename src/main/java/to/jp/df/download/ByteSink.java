package to.jp.df.download;

/** Source of a request body: writeBytes fills the buffer and answers the count; isOpen() says it is done. */
public interface ByteSink {

    int writeBytes(byte[] buffer);

    boolean isOpen();
}
