package to.jp.df.download;

import java.io.IOException;

/**
 * The answer to a download request (or to a HEAD request before it): status code and headers.
 */
public interface FileInfo {
    String header(String name);

    int responseCode() throws IOException;

    void release();
}
