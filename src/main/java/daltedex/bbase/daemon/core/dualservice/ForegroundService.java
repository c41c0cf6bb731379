package daltedex.bbase.daemon.core.dualservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import daltedex.bbase.daemon.utils.LogUtils;

/** A keep-alive service that runs in the foreground (with a quiet notification) and is restarted by the system. */
public class ForegroundService extends Service {
    static final String CHANNEL_ID = "bbase_daemon";
    static final int NOTIFICATION_ID = 0x0bba5e;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i("foreground " + getClass().getSimpleName());
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                        NotificationManager.IMPORTANCE_MIN));
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        startForeground(NOTIFICATION_ID, builder.setSmallIcon(getApplicationInfo().icon != 0
                ? getApplicationInfo().icon : android.R.drawable.sym_def_app_icon).build());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
