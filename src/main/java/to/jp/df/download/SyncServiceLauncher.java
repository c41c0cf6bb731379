package to.jp.df.download;

import android.content.Context;
import android.content.Intent;

import app.components.EzalterService;

/** Starts the experiment service on its sync-and-join request. */
final class SyncServiceLauncher {
    private SyncServiceLauncher() {
    }

    static void startSyncService(Context context) {
        Intent intent = new Intent(context, EzalterService.class).setAction(EzalterService.actionQuery);
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            ExpLogger.logException(e);
        }
    }
}
