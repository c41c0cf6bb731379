/*
 * Returns a notification channel id, first creating the channel on Android O and later.
 */
package to.jp.df.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.daltedex.business.bbase;

public class NotificationChannelHelper {
    private static final String CHANNEL_ID = StringDecoder.decode("");
    private static final String CHANNEL_NAME = StringDecoder.decode("");

    public static String getChannelId() {
        createChannel();
        return CHANNEL_ID;
    }

    public static void createChannel() {
        // Channels exist only from API 26; on older versions nothing is created and the id is
        // still returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) bbase.getApp().getSystemService(StringDecoder.decode(""));
            if (manager == null) {
                return;
            }
            NotificationChannel notificationChannel = manager.getNotificationChannel(CHANNEL_ID);
            // Creation is skipped only when a channel with this id exists, its name equals the id
            // and it has no description. Otherwise the channel is created with the id as both id
            // and name, at default importance.
            if (notificationChannel != null && CHANNEL_ID.equals(notificationChannel.getName().toString()) && notificationChannel.getDescription() == null) {
                // channel already exists
                return;
            }
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
    }

}
