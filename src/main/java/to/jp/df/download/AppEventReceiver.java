package to.jp.df.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hears apps being installed: the app download layer is told the package.
 */
public class AppEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        DownloadNotifier3 listener = DownloadCenter.getInstance().getListener();
        if (data == null || listener == null) {
            return;
        }
        String packageName = data.getSchemeSpecificPart();
        if (packageName != null && !packageName.isEmpty()) {
            listener.showNotification(context, packageName);
        }
    }
}
