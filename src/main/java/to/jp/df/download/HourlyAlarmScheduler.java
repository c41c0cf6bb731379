/*
 * Schedules a repeating hourly broadcast to this app's own package, guarded by a static flag so
 * that later calls in the same process do nothing. Also parses date strings in a fixed pattern
 * using the device's default time zone.
 */
package to.jp.df.download;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.daltedex.lamech.common.log.TLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import androidx.core.content.ContextCompat;

public class HourlyAlarmScheduler {
    static final String alarmAction = StringDecoder.decode("");
    private static final String dateFormatPattern = StringDecoder.decode("");
    private static final long intervalMillis = TimeUnit.HOURS.toMillis(1);
    private static boolean alarmScheduled;

    static Date parseDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern, Locale.US);
        sdf.setTimeZone(TimeZone.getDefault());
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (Exception e) {
            // unparsable input falls back to the epoch below
        }
        // Null or unparsable input yields the epoch, time 0, instead of an exception, so callers
        // always get a Date.
        if (date == null) {
            date = new Date(0);
        }
        return date;
    }

    public static void scheduleHourlyAlarm(Context context, String info) {
        TLog.ffe(info, StringDecoder.decode("") + alarmScheduled);
        if (!alarmScheduled) {
            AlarmManager am = (AlarmManager) ContextCompat.getSystemService(context, AlarmManager.class);
            if (am != null) {
                try {
                    // First delivery comes ten seconds from now and then every hour; RTC alarms do
                    // not wake a sleeping device.
                    am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 10000, intervalMillis,
                            buildAlarmIntent(context));
                } catch (Exception e) {
                    // Returning before the flag is set lets a later call try again, whereas a
                    // missing AlarmManager still sets the flag.
                    return;
                }
            }
            alarmScheduled = true;
        }
    }

    private static PendingIntent buildAlarmIntent(Context context) {
        Intent it = new Intent(alarmAction);
        it.setPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT makes each call resolve to the same
        // PendingIntent rather than a new one.
        return PendingIntent.getBroadcast(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
