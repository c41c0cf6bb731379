package to.jp.df.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import com.daltedex.business.bbase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The usage SDK (Sdk → UsageCacheManager) is started by the framework once the user consents (bbase's consent entry,
 * which the consent dialog calls) and schedules its periodic upload. Storing a record (CryptoHelper's cipher and digest names) and the upload URL's scheme
 * (UsageUploader) are hidden strings, so this is the nearest point of the batching job that runs. The framework
 * installs once per class loader, so this class runs in a sandbox of its own (its own instrumentation config).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.tencent.mmkv", "to.jp.df.download.usagestart"})
public class UsageSdkStartTest {

    @Test
    public void usageSdkStartsAndSchedulesItsPeriodicUpload() {
        // The push service's hourly alarm has the same blank (hidden) action and request code, so its PendingIntent
        // would replace the usage upload's: hold it back here, the push tests cover it.
        ReflectionHelpers.setStaticField(HourlyAlarmScheduler.class, "alarmScheduled", true);
        bbase.fff.ffk();
        assertTrue("the usage SDK started", Sdk.isInitialized());

        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        boolean scheduled = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            scheduled |= alarm.getType() == AlarmManager.RTC && alarm.getIntervalMs() == 600_000L;
        }
        assertTrue("the upload repeats every refresh interval", scheduled);
    }
}
