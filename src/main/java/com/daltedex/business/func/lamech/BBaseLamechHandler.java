package com.daltedex.business.func.lamech;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.daltedex.business.R;
import com.daltedex.business.bbase;
import com.daltedex.lamech.push.EdStatus;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.lamech.push.PushAnalyzeInfo;
import com.daltedex.lamech.push.model.LamechEvent;

import app.components.PushReceiver;
import to.jp.df.download.StringDecoder;

/**
 * The framework's handling of a push message: SHOW posts it as a notification (a tap opens PushClickActivity, a
 * swipe tells PushReceiver), CLICK opens the app at the message's page (the message's custom data, a link the
 * app's launcher reads).
 */
public final class BBaseLamechHandler {
    /** What to do with the message. */
    public enum HandleType {
        SHOW,
        CLICK
    }

    static final String CHANNEL_ID = "lamech_push";
    /** Extra of the app's launch intent: the tapped message's custom data. */
    public static final String EXTRA_PUSH_CUSTOM = "lamech_push_custom";

    private BBaseLamechHandler() {
    }

    public static void fff(Context context, PushAnalyzeInfo info, Object rawData, HandleType type) {
        if (context == null || !(rawData instanceof LamechEvent)) {
            return;
        }
        LamechEvent event = (LamechEvent) rawData;
        if (type == HandleType.SHOW) {
            show(context, info, event);
        } else {
            open(context, event);
        }
    }

    private static void show(Context context, PushAnalyzeInfo info, LamechEvent event) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || TextUtils.isEmpty(event.getTitle())) {
            bbase.fek().fff(EdStatus.DROPPED, new EdStatus.Info("empty"), info);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.lamech_push_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = event.ffe() == null ? 0 : event.ffe().hashCode();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Intent clean = new Intent(PushReceiver.pushAction).setClass(context, PushReceiver.class)
                .putExtra(StringDecoder.decode(""), new com.google.gson.Gson().toJson(info));
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_logo_notify)
                .setContentTitle(event.getTitle())
                .setContentText(event.getContent())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, LamechPush.buildClickIntent(context, event), flags))
                .setDeleteIntent(PendingIntent.getBroadcast(context, id, clean, flags))
                .build();
        manager.notify(id, notification);
        bbase.fek().fff(EdStatus.SHOWN, null, info);
    }

    private static void open(Context context, LamechEvent event) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(event.getCustom())) {
            launch.setData(Uri.parse(event.getCustom()));
            launch.putExtra(EXTRA_PUSH_CUSTOM, event.getCustom());
        }
        context.startActivity(launch);
    }
}
