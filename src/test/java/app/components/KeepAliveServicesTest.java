package app.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.PowerManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.robolectric.RuntimeEnvironment;

import com.colibrow.daltedex.monitorcompat2.backgroundmonitor.BackgroundStatMonitor;
import com.daltedex.business.bbase;

import daltedex.bbase.daemon.core.DualServiceDaemon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import to.jp.df.download.IRemoteCommand;
import to.jp.df.download.PreferenceStore;
import to.jp.df.download.Reporter;
import to.jp.df.download.StringDecoder;

/** The keep-alive and device services, each started as Android starts it, do their work. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveServicesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theApplicationsStartStartsTheDaemonWhichBindsItsBuddyAndComesBackWhenDestroyed() {
        // CPApplication's start (as Android ran it for this test) started the daemon and its services
        assertTrue(startedServices().containsAll(Arrays.asList(DaemonService.class.getName(),
                KeepAliveServiceOne.class.getName(), KeepAliveServiceTwo.class.getName(),
                ScreenMonitorService.class.getName())));
        ServiceConnection buddyLink = ReflectionHelpers.getField(DualServiceDaemon.getInstance(), "buddyConnection");
        ServiceController<DaemonService> daemon = Robolectric.buildService(DaemonService.class).create();

        assertTrue(startedServices().contains(DaemonServiceBase.class.getName()));
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(buddyLink));

        daemon.destroy();
        assertTrue(startedServices().contains(DaemonService.class.getName()));
    }

    // When the buddy's binding to the daemon goes (the buddy's process died), the daemon starts the buddy again.
    @Test
    public void daemonServiceStartsItsBuddyAgainWhenTheBuddysBindingGoes() {
        ServiceController<DaemonService> daemon = Robolectric.buildService(DaemonService.class).create();
        daemon.bind();
        shadowOf(app).clearStartedServices();

        daemon.unbind();

        assertTrue(startedServices().contains(DaemonServiceBase.class.getName()));
    }

    /** The services started (or bound) since the last look. */
    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            names.add(next.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void jobServiceStartsTheDaemonOnEachJob() {
        DaemonJobService job = Robolectric.buildService(DaemonJobService.class).create().get();
        shadowOf(app).clearStartedServices();

        assertTrue(job.onStartJob(null));
        assertTrue(startedServices().contains(DaemonService.class.getName()));
    }

    @Test
    public void keepAliveServiceRunsInTheForeground() {
        KeepAliveServiceOne service = Robolectric.buildService(KeepAliveServiceOne.class).create().startCommand(0, 1).get();

        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void screenOffShowsTheOnePixelPageAndReachesTheBackgroundStatsScreenOnFinishesThePage() throws Exception {
        Map<String, Object> reported = new HashMap<>();
        BackgroundStatMonitor.getInstance().init(app, new Reporter() {
            @Override
            public List<String> getKeys() {
                return new ArrayList<>();
            }

            @Override
            public void report(String key, Map values) {
                reported.putAll(values);
            }
        });
        // Android's part: the monitor service the application bound is created and its binder handed back
        ServiceConnection monitorLink = ReflectionHelpers.getField(app, "screenMonitorConnection");
        monitorLink.onServiceConnected(new ComponentName(app, ScreenMonitorService.class),
                Robolectric.buildService(ScreenMonitorService.class).create().get().onBind(new Intent()));
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        BackgroundStatMonitor.getInstance().start();
        assertEquals(Boolean.TRUE, reported.get("screen_off"));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(OnePixelActivity.class.getName(), page.getComponent().getClassName());
        OnePixelActivity activity = Robolectric.buildActivity(OnePixelActivity.class, page).setup().get();
        assertFalse("the page stays while the screen is off", activity.isFinishing());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dailyCheckStampsTheFirstCheckOfTheDay() throws Exception {
        // earlier tests in this JVM leave the settings singleton on their application's stamps
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        bbase.attach(app);
        bbase.fff.ffk();
        IRemoteCommand command = IRemoteCommand.Stub.asInterface(
                Robolectric.buildService(DailyCheckService.class).create().get().onBind(new Intent()));
        long before = System.currentTimeMillis();

        command.trigger();

        // the first-check and new-day stamps share one hidden key: the first check of the day stamps it
        assertTrue(PreferenceStore.getInstance().getLong4(StringDecoder.decode(""), 0L) >= before);
    }
}
