/*
 * Declares a controller for one download task whose setters each return the controller, so
 * context, event info, request, settings and options can be chained before start, progress updates
 * and state queries.
 */
package to.jp.df.download;

import android.content.Context;

public interface DownloadTaskController {
    DownloadTaskController setContext(Context context);

    DownloadTaskController setInfo(AdEvent2 info);

    DownloadTaskController setTask(DownloadRequest task);

    DownloadTaskController setSettings(ConfigProvider2 settings);

    DownloadTaskController setOption(int key, DownloadOptions options);

    long getDuration();

    boolean isRunning();

    boolean checkFlag(int flag);

    void start();

    void updateProgress(long downloaded, int progress);

    void setEnabled(boolean enabled);
}
