/*
 * Declares what a download controller offers: starting a task from a context, type, options and
 * request, updating a task by tag (flag, state, progress, details), and handling listener events.
 */
package to.jp.df.download;

import android.content.Context;

interface DownloadActions {

    void startTask(Context context,
                   int type,
                   DownloadOptions downloadOptions,
                   DownloadRequest downloadRequest);

    void setTaskFlag(String tag, boolean flag);

    void setTaskState(String tag, int type);

    void setTaskProgress(String tag, long progress, int duration);

    void setTaskDetails(String tag, long progress, int duration, AdEvent2 event2, ConfigProvider2 downloadParam3);

    void handleTaskEvent(DownloadListener2 downloadListener2);

}
