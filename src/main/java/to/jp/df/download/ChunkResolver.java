/*
 * Turns an HTTP status code and a network type into one int result.
 */
package to.jp.df.download;

import com.ss.android.socialbase.downloader.network.NetworkType;

public interface ChunkResolver {
    int resolve(int httpCode, NetworkType downloadInfo);
}
