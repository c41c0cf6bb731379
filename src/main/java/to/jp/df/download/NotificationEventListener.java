package to.jp.df.download;

import com.ss.android.socialbase.downloader.info.DownloadInfo;

/**
 * Told when the user confirms deleting a download from its notification.
 */
public interface NotificationEventListener {
    void onDeleteConfirmed(DownloadInfo info);
}
