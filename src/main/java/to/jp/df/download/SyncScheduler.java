package to.jp.df.download;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import app.components.EzalterService;

/** Asks the experiment service to check its sync again every few hours (its refresh request). */
public final class SyncScheduler {
    static final long INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(4);

    private SyncScheduler() {
    }

    public static void scheduleRepeatingSync(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms == null) {
            return;
        }
        Intent intent = new Intent(context, EzalterService.class).setAction(EzalterService.actionRefresh);
        PendingIntent operation = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarms.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + INTERVAL_MILLIS,
                INTERVAL_MILLIS, operation);
    }
}
