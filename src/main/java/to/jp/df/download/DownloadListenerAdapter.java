/*
 * Forwards download callbacks from DownloadProgressLogger to a per-task BaseNotifier held by the
 * DownloadNotifier singleton, looked up by the ffc() key of the incoming c object. Each callback
 * first runs the superclass handler and then updates the notifier. Prepare registers or refreshes
 * the task. Start, pause, resume and failure send numbered events, and progress only pushes byte
 * counts once ffh() reports 4. Subclasses supply createTaskInfo(), which is used whenever no
 * notifier is registered under the key.
 */
package to.jp.df.download;

import com.ss.android.socialbase.downloader.exception.a;
import com.ss.android.socialbase.downloader.info.c;

public abstract class DownloadListenerAdapter extends DownloadProgressLogger {

    /**
     * Event 1 is the only event dispatched with flag true. The task is saved before dispatch, so
     * the lookup in dispatchEvent finds the notifier that saveTaskInfo just added or refreshed.
     */
    public void onPrepare(c info) {
        super.onPrepare(info);
        saveTaskInfo(info);
        dispatchEvent(1, info, null, true);
    }

    public void onStart(c info) {
        super.onStart(info);
        dispatchEvent(2, info, null, false);
    }

    public void onProgress(c info) {
        super.onProgress(info);
        // Progress sends no numbered event; it only updates byte counts through notifyFinished.
        notifyFinished(info);
    }

    public void onPause(c info) {
        super.onPause(info);
        dispatchEvent(-2, info, null, false);
    }

    public void onResume(c info) {
        super.onResume(info);
        dispatchEvent(-3, info, null, false);
    }

    public void onFailed(c info, a error) {
        super.onFailed(info, error);
        dispatchEvent(-1, info, error, false);
    }

    /**
     * Only this method adds a notifier to DownloadNotifier. dispatchEvent and notifyFinished use a
     * fresh createTaskInfo() result without adding it, so if prepare never ran for a key, their
     * updates reach an object the registry does not hold.
     */
    private void saveTaskInfo(c downloadTaskInfo) {
        // A null argument, or fkp() returning false, leaves the registry untouched.
        if (downloadTaskInfo == null || !downloadTaskInfo.fkp())
            return;
        BaseNotifier baseNotifyTaskImpl = DownloadNotifier.getInstance().getTask(downloadTaskInfo.ffc());
        if (baseNotifyTaskImpl == null) {
            DownloadNotifier.getInstance().addTask(createTaskInfo());
        } else {
            baseNotifyTaskImpl.updateTaskInfo(downloadTaskInfo);
        }
    }

    private void dispatchEvent(int type, c downloadTaskInfo, a error, boolean flag) {
        if (downloadTaskInfo == null) {
            return;
        }
        // Tasks whose fkp() is false never produce events, matching the filter in saveTaskInfo.
        if (!downloadTaskInfo.fkp() || type == 4) {
            return;
        }
        BaseNotifier baseNotifyTaskImpl = DownloadNotifier.getInstance().getTask(downloadTaskInfo.ffc());
        if (baseNotifyTaskImpl == null) {
            baseNotifyTaskImpl = createTaskInfo();
        }
        baseNotifyTaskImpl.setTotalBytes(downloadTaskInfo.fki());
        // For resume (-3), downloaded bytes are set from fki(), the same value as the total. For
        // example, fki() of 500 gives 500 of 500. Every other event uses fkc() instead.
        if (type == -3) {
            baseNotifyTaskImpl.setDownloadedBytes(downloadTaskInfo.fki());
        } else {
            baseNotifyTaskImpl.setDownloadedBytes(downloadTaskInfo.fkc());
        }
        baseNotifyTaskImpl.notifyEvent(type, error, flag);
    }

    private void notifyFinished(c downloadTaskInfo) {
        // Progress is forwarded only when ffh() equals 4; any other ffh() value, a null argument,
        // or fkp() returning false returns at once.
        if (downloadTaskInfo == null || !downloadTaskInfo.fkp() || downloadTaskInfo.ffh() != 4) {
            return;
        }
        BaseNotifier baseNotifyTaskImpl = DownloadNotifier.getInstance().getTask(downloadTaskInfo.ffc());
        if (baseNotifyTaskImpl == null) {
            baseNotifyTaskImpl = createTaskInfo();
        }
        // fkc() is passed as the current amount and fki() as the total, the same pairing
        // dispatchEvent uses for downloaded and total bytes.
        baseNotifyTaskImpl.setProgress(downloadTaskInfo.fkc(), downloadTaskInfo.fki());
    }

    protected abstract BaseNotifier createTaskInfo();

}
