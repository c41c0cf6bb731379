package to.jp.df.download;

import com.ss.android.socialbase.downloader.info.e;

import java.io.IOException;
import java.util.List;

/**
 * Asks a server about a file without fetching it (HEAD): status and headers.
 */
public interface Downloader {
    FileInfo connect(String url, List<e> headers) throws IOException;
}
