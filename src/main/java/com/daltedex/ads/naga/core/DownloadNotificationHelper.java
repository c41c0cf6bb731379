/*
 * Supplies the notification channel id from a StringDecoder constant and holds one static int
 * shared by all instances.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;

import to.jp.df.download.StringDecoder;

public class DownloadNotificationHelper extends NotificationHelper {

    public static int notificationCount;

    public DownloadNotificationHelper(Context context) {
        super(context);
    }

    @Override
    public String getChannelId() {
        return StringDecoder.decode("");
    }
}
