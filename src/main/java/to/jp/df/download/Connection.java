package to.jp.df.download;

/**
 * An open HTTP download connection: the body to read plus the answer's status and headers.
 */
public interface Connection extends DownloadConnection, FileInfo {
    String getResponseHeaderField(String name);

    int getResponseCode();

    void cancel();

    @Override
    default String header(String name) {
        return getResponseHeaderField(name);
    }

    @Override
    default int responseCode() {
        return getResponseCode();
    }

    @Override
    default void release() {
        cancel();
        disconnect();
    }
}
