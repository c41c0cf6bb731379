package to.jp.df.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.ss.android.socialbase.downloader.downloader.DownloadService;

import java.lang.ref.WeakReference;

/**
 * The download service handler of the app's own process: tasks given before DownloadService runs wait, the service
 * is started, and once it is up the waiting tasks go to the engine.
 */
public class DefaultDownloadServiceHandler extends BaseDownloadService {

    @Override
    protected void bindToService(Context context, ServiceConnection connection) {
        if (context == null) {
            return;
        }
        try {
            context.startService(new Intent(context, DownloadService.class));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachService(WeakReference serviceRef) {
        super.attachService(serviceRef);
        foregroundMode = true;
        flushPendingTasks();
    }

    /** Runs the task in this process's engine at once. */
    @Override
    public void unbindListener(DownloadTaskManager2 task) {
        DbHandler dbHandler = DownloadRuntime.getDbHandler();
        if (task != null && dbHandler != null) {
            dbHandler.insertTask(task);
        }
    }

    public boolean isAlive() {
        return foregroundMode;
    }
}
