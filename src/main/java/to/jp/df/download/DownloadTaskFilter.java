/*
 * Contract for deciding, per download record, whether an implementation applies to it and whether
 * it intercepts it.
 */
package to.jp.df.download;

import com.ss.android.socialbase.downloader.info.c;

public interface DownloadTaskFilter {

    boolean canHandle(c downloadInfo);

    boolean shouldIntercept(c downloadInfo);
}
