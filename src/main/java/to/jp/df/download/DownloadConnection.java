package to.jp.df.download;

import java.io.IOException;
import java.io.InputStream;

/**
 * An open download connection a segment reads its bytes from.
 */
public interface DownloadConnection {
    InputStream getInputStream() throws IOException;

    void disconnect();
}
