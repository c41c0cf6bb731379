package to.jp.df.download;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Makes the builder of a download notification on a channel.
 */
public interface NotificationBuilderProvider {
    NotificationCompat.Builder createBuilder(Context context, String channelId);
}
