/*
 * Posts notifications through the system NotificationManager, and subclasses supply the channel
 * id. On Android O and later, showNotification first creates a low-importance channel with a name
 * and description, which those versions need before a notification is shown. showNotification and
 * createBuilder cast this to DownloadNotificationHelper, so they work only for that subclass.
 * createBuilder returns an ongoing, low-priority builder with secret lock-screen visibility, for
 * the caller to fill in.
 */
package com.daltedex.ads.naga.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.daltedex.ads.naga.R;

import to.jp.df.download.StringDecoder;

public abstract class NotificationHelper {

    public NotificationManager notificationManager;
    public Context context;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager =
                ContextCompat.getSystemService(context, NotificationManager.class);
    }

    public abstract String getChannelId();

    /**
     * The channel is created on every call; creating a channel that already exists does not reset
     * its importance.
     */
    public void showNotification(Notification notification, int id) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    getChannelId(),
                    ((DownloadNotificationHelper) this).context.getString(R.string.naga_download_notification_name),
                    NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(((DownloadNotificationHelper) this).context.getString(R.string.naga_download_notification_desc));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        // Posting with the same id replaces the earlier notification with that id.
        notificationManager.notify(id, notification);
    }

    @NonNull
    public NotificationCompat.Builder createBuilder() {
        NotificationHelper helper = (DownloadNotificationHelper) this;
        // Uses a StringDecoder channel id here, not getChannelId(), and leaves title, text, intent
        // and style null. setOnlyAlertOnce keeps later updates from sounding again.
        return new NotificationCompat.Builder(context, StringDecoder.decode(""))
                .setContentTitle(null)
                .setContentText(null)
                .setContentIntent(null)
                .setSmallIcon(R.drawable.__naga__small_icon_download)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setTicker(helper.context.getString(R.string.naga_download_notification_ticker))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory(StringDecoder.decode(""))
                .setAutoCancel(false)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setStyle(null);
    }
}
