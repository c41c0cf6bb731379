package to.jp.df.download;

import android.content.Context;

import com.ss.android.socialbase.downloader.info.c;

/**
 * Told about the app side of downloads: an app was installed or removed, a download's notification goes, events.
 */
public interface DownloadNotifier3 {
    void showNotification(Context context, String key);

    void notifyProgress(int downloadId, int status, String packageName, int downloadStatus, long duration);

    boolean setEnabled(int downloadId, boolean enabled);

    void cancelNotification(c info);

    void notifyStatus(int status, int downloadId, String name, String extra, String mimeType);

    boolean isEnabled();
}
