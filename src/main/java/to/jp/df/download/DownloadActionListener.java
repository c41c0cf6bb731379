package to.jp.df.download;

import android.content.Context;

/**
 * Told when an app download is clicked and when it opens the app instead.
 */
public interface DownloadActionListener {
    void sendEvent(Context context, DownloadRequest request, ConfigProvider2 config, AdEvent2 event);

    void handleDownloadError(Context context, DownloadRequest request, ConfigProvider2 config, AdEvent2 event, String packageName);
}
