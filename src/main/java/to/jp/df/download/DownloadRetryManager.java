package to.jp.df.download;

import android.content.Context;

import com.ss.android.socialbase.downloader.info.c;

import java.util.List;

/**
 * When the app starts, runs on the downloads an earlier run of the app left unfinished (they were running or waiting
 * to retry when the process ended).
 */
public class DownloadRetryManager {

    public void resumeUnfinished(Context context, List<c> infos) {
        if (context == null || infos == null) {
            return;
        }
        for (c info : infos) {
            if (info != null && info.fgp()) {
                DownloadManager2.getInstance(context).startTask(info.ffc());
            }
        }
    }
}
