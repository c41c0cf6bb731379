/*
 * Download listener that forwards lifecycle callbacks to its parent adapter only for records that
 * pass a flag check, and adds side effects on resume and failure. It is built either from task
 * details, from which createTaskInfo builds a DownloadNotification, or around an existing
 * BaseNotifier, which is returned as is. On resume of a qualifying record it may start an APK
 * install. It then reads the saved archive's package name on the download executor and reports it
 * to a global listener and to a per-task stats callback. Two failure codes open the size-limit
 * activity.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.view.DownloadSizeLimitActivity;
import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.c;

import java.io.File;

public class DownloadTaskHandler extends DownloadListenerAdapter {
    private BaseNotifier delegate;
    private String url;
    private String title;
    private int taskFlag;
    private String fileName;
    private String extra;
    private Context context;

    public DownloadTaskHandler(Context context, int taskFlag, String title, String url, String fileName, String extra) {
        // Only the application context is stored, so no shorter-lived context is retained. When
        // none is passed, the runtime's app context is used instead.
        if (context != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = DownloadRuntime.getAppContext();
        }
        this.taskFlag = taskFlag;
        this.title = title;
        this.url = url;
        this.fileName = fileName;
        this.extra = extra;
    }

    /**
     * The task-detail fields stay at 0 and null here. If delegate is null, createTaskInfo builds a
     * notification from those unset values.
     */
    public DownloadTaskHandler(BaseNotifier delegate) {
        this.context = DownloadRuntime.getAppContext();
        this.delegate = delegate;
    }

    @Override
    public BaseNotifier createTaskInfo() {
        // Without a delegate, every call builds a new notification. The method returns null only
        // when both delegate and context are null.
        if (delegate == null && context != null) {
            return new DownloadNotification(context, taskFlag, title, url, fileName, extra);
        }
        return delegate;
    }

    @Override
    public void onPrepare(c downloadInfo) {
        // A null record, or one whose fec() value has the JSON flag, skips the parent's handling.
        // onStart, onPause and onProgress repeat the same guard.
        if (downloadInfo == null || DownloadUtils2.hasJsonFlag(downloadInfo.fec())) return;
        super.onPrepare(downloadInfo);
    }

    @Override
    public void onStart(c downloadInfo) {
        if (downloadInfo == null || DownloadUtils2.hasJsonFlag(downloadInfo.fec())) return;
        super.onStart(downloadInfo);
    }

    @Override
    public void onPause(c downloadInfo) {
        if (downloadInfo == null || DownloadUtils2.hasJsonFlag(downloadInfo.fec())) return;
        super.onPause(downloadInfo);
    }

    @Override
    public void onProgress(c downloadInfo) {
        if (downloadInfo == null || DownloadUtils2.hasJsonFlag(downloadInfo.fec())) return;
        super.onProgress(downloadInfo);
    }

    @Override
    public void onResume(c downloadInfo) {
        // Unlike the other callbacks, a null context also aborts here, because the install and the
        // package lookup below need it.
        if (downloadInfo == null || context == null) return;

        // The parent is told only when fkp() holds and the flag is absent. The install branch
        // below runs whatever this check decides.
        if (downloadInfo.fkp() && !DownloadUtils2.hasJsonFlag(downloadInfo.fec())) {
            super.onResume(downloadInfo);
        }

        // The install branch runs when fek() is false or fea() is true, and isJsonFlagBlocked does
        // not reject the fec() value.
        if ((!downloadInfo.fek() || downloadInfo.fea()) && !DownloadUtils2.isJsonFlagBlocked(downloadInfo.fec())) {
            // fkb() must be non-empty and equal to a fixed decoded value.
            if (!TextUtils.isEmpty(downloadInfo.fkb()) && downloadInfo.fkb().equals(StringDecoder.decode(""))) {
                // installResult is final so that the background task can use it to choose which
                // package name to report.
                final int installResult = DownloadUtils2.installApk(context, downloadInfo.ffc(), false);
                // Reads the downloaded archive's package name off the calling thread and reports it.
                DownloadRuntime.getDownloadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        DownloadNotifier3 notifier3 = DownloadCenter.getInstance().getListener();
                        DownloadCallback2 callback = DownloadManager2.getInstance(context).getTaskStats(downloadInfo.ffc());
                        // The archive is only read if at least one receiver exists.
                        if (notifier3 != null || callback != null) {
                            // The archive path is directory ffs() plus file name ffo(). A missing
                            // file ends the task without reporting anything.
                            File file = new File(downloadInfo.ffs(), downloadInfo.ffo());
                            if (!file.exists()) return;
                            try {
                                PackageInfo packInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), DownloadUtils2.getPackageFlags());
                                if (packInfo == null) return;
                                String packageName = packInfo.packageName;
                                // When installResult is not 1, a non-empty feo() replaces the name
                                // read from the archive. With result 1, the archive's own package
                                // name is kept.
                                if (!(installResult == 1)) {
                                    if (!TextUtils.isEmpty(downloadInfo.feo())) {
                                        packageName = downloadInfo.feo();
                                    }
                                }

                                if (notifier3 != null) {
                                    notifier3.notifyProgress(downloadInfo.ffc(), 1, packageName, -3, downloadInfo.fan());
                                }

                                if (callback != null) {
                                    callback.onEvent(1, downloadInfo, packageName, "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onFailed(c downloadInfo, a e) {
        if (downloadInfo == null || context == null) return;

        // A record that fails this check returns before the size-limit handling, unlike in
        // onResume, where the install branch is independent.
        if (downloadInfo.fkp() && !DownloadUtils2.hasJsonFlag(downloadInfo.fec())) {
            super.onFailed(downloadInfo, e);
        } else {
            return;
        }

        // Error codes 1013 and 1024 from e.a() open DownloadSizeLimitActivity, with the task id
        // ffc() as an extra.
        if (e != null && (e.a() == 1013 || e.a() == 1024)) {
            Intent intent = new Intent((StringDecoder.decode("")));
            intent.putExtra((StringDecoder.decode("")), downloadInfo.ffc());
            intent.setClassName(context.getPackageName(), DownloadSizeLimitActivity.class.getName());
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
