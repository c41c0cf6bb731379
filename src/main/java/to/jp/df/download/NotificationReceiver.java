/*
 * Broadcast receiver that forwards selected actions to DownloadNotificationService by starting it
 * with an intent that carries the same action. Null context or intent and empty actions are
 * ignored, and any action outside the listed ones is dropped. The first matching action is also
 * logged at verbose level when debug logging is enabled. Both branches build an identical intent,
 * so the two helpers differ only in name.
 */
package to.jp.df.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;

public class NotificationReceiver extends BroadcastReceiver {
    private static final String logTag = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The guard runs before getAction, so a null intent cannot throw here.
        if (context == null || intent == null) return;

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;


        if (action.equals(StringDecoder.decode(""))) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.verbose(logTag,
                        StringDecoder.decode(""));
            }
            startNotificationAction(context, action);
        } else if (action.equals(StringDecoder.decode("")) ||
                action.equals(StringDecoder.decode("")) ||
                action.equals(StringDecoder.decode("")) ||
                action.equals(StringDecoder.decode(""))) {
            startNotificationService(context, action);
        }
    }

    private void startNotificationAction(Context context, String action) {
        // Any Throwable from startService is printed and swallowed, so a refused start does not
        // crash the receiver.
        try {
            Intent intent = new Intent(context, DownloadNotificationService.class);
            intent.setAction(action);
            context.startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void startNotificationService(Context context, String action) {
        try {
            Intent intent = new Intent(context, DownloadNotificationService.class);
            intent.setAction(action);
            context.startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
