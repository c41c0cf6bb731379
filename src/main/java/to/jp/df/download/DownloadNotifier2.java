package to.jp.df.download;

import android.content.Context;

public interface DownloadNotifier2 {
    boolean isEnabled();
    DialogBuilder createNotification(Context context);
}
