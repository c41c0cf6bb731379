package to.jp.df.download;

import android.content.Intent;
import android.os.IBinder;

/**
 * What a download service (DownloadService, IndependentProcessDownloadService) hands its work to.
 */
public interface DownloadServiceHandler extends DownloadServiceApi {

    default IBinder onBind(Intent intent) {
        return createBinder(intent);
    }

    default void onDestroy() {
        initialize();
    }
}
