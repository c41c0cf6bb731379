package to.jp.df.download;

import android.content.Context;

import com.ss.android.socialbase.downloader.info.c;

/**
 * Told about an app download's install steps.
 */
public interface DownloadEventListener {
    void onProgress(int event, String path, int status, long duration);

    void onEvent(int event, String packageName, String path, String targetPath);

    void onPackageAction(Context context, String path);

    void onTaskChanged(c info);

    boolean onConfirm(boolean forceDelete);

    String getDefaultName();
}
