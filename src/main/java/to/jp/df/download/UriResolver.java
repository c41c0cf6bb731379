/*
 * Builds an Android Uri from two strings; DownloadManager2.getUriResolver returns one per task id.
 */
package to.jp.df.download;

import android.net.Uri;

public interface UriResolver {
    Uri resolveUri(final String p0, final String p1);
}
