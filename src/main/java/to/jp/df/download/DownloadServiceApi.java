/*
 * Declares the calls a download service delegates to: creating its binder, handling start
 * commands, foreground notifications, keep-alive and teardown. It also registers and removes
 * DownloadTaskManager2 listeners and a ConnectionListener callback. The service instance is handed
 * in through attachService.
 */
package to.jp.df.download;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.downloader.DownloadService;

import java.lang.ref.WeakReference;

public interface DownloadServiceApi<T extends DownloadService> {
    void bindListener(DownloadTaskManager2 listener);

    IBinder createBinder(Intent intent);

    void initialize();

    void setForeground(int notificationId);

    void startForegroundWithNotification(int notificationId, Notification notification);

    void onStartCommand(Intent intent, int flags, int startId);

    /**
     * A WeakReference lets the implementation reach the service without keeping it reachable after
     * the system releases it.
     */
    void attachService(WeakReference<T> weakReference);

    void setDownloadCallback(ConnectionListener connectionListener);

    void setKeepAlive(boolean enabled);

    void destroy();

    void unbindListener(DownloadTaskManager2 listener);
}
