/*
 * Creates a notification channel with lights and vibration off, and when foregroundPending is set
 * promotes a service to the foreground with notification id 1. The flag is cleared right after, so
 * each request promotes once.
 */
package to.jp.df.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.os.Build;
import androidx.core.content.ContextCompat;

@TargetApi (Build.VERSION_CODES.O)
@SuppressWarnings ("WeakerAccess")
public class NotificationHelper2 {
	public static String channelId = StringDecoder.decode("");
	
	public static boolean foregroundPending = false;
	
	public static void createChannel(Service service) {
		NotificationManager manager = (NotificationManager) ContextCompat.getSystemService(service.getApplicationContext(), NotificationManager.class);
		//noinspection ConstantConditions
		if (manager == null) {
			return;
		}
		
		String channelName = StringDecoder.decode("");
		// The channel uses default importance, so its notifications still appear and may sound;
		// only lights and vibration are disabled.
		NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
		channel.enableLights(false);
		channel.enableVibration(false);
		manager.createNotificationChannel(channel);
	}
	
	// foregroundPending is public static and shared by every service, so whichever service calls
	// this first consumes the request.
	public static void startForegroundIfPending(Service service) {
		if (foregroundPending) {
			service.startForeground(1, new Notification.Builder(service.getApplicationContext())
					.setSmallIcon(android.R.drawable.ic_notification_overlay)
					.setContentTitle(StringDecoder.decode(""))
					.setContentText(StringDecoder.decode(""))
					.build());
			foregroundPending = false;
		}
	}
}
