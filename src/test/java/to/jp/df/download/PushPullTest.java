package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.daltedex.business.func.lamech.BBaseLamechHandler;
import com.daltedex.lamech.push.PushClickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.components.LaunchActivity;
import feka.game.coins.app.StartFlow;
import gameserver.GameServer;
import gameserver.PushEndpoints;

/** A push message waiting on the push server is pulled, posted as a notification, and its tap opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushPullTest {
    private GameServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        server = GameServer.start();
        app = RuntimeEnvironment.getApplication();
        // the first commit registers receivers without the API 34 export flag (see the push part's request)
        app.getApplicationInfo().targetSdkVersion = 33;
        // the push manager, its pull handler and the push settings keep the Application of earlier tests' starts
        ReflectionHelpers.setStaticField(PushDispatcher2.InstanceHolder.class, "INSTANCE",
                ReflectionHelpers.callConstructor(PushDispatcher2.class));
        ReflectionHelpers.setStaticField(PushManager4.InstanceHolder.class, "INSTANCE",
                ReflectionHelpers.callConstructor(PushManager4.class));
        ReflectionHelpers.setStaticField(PushPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(HourlyAlarmScheduler.class, "alarmScheduled", false);
        ReflectionHelpers.setStaticField(NotiConfigManager.class, "cachedLocal", -1);
        ReflectionHelpers.setStaticField(NotiConfigManager.class, "cachedRemote", -1);
        // The pull keeps its last time (a long) under a hidden settings file and key that read alike ("") with those
        // the app's start writes its personalised-ads switch and launch count to (ints): a pull that reads such an
        // int throws and its thread ends. The uptime threads (one per JVM) overwrite the key with longs, but after
        // some earlier test classes they sleep longer than the pull takes to come. So the pull's own last time is
        // stored first, as after a pull long ago.
        PushDispatcher2.getInstance().init(app);
        PushPreferences.getInstance().saveLastTime(0L);
        PrefsStore.EXECUTOR.submit(() -> { }).get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void aPulledMessageBecomesANotificationWhoseTapOpensTheApp() {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("uid", "m-1");
        message.put("batch_id", "b-1");
        message.put("data_type", "RECOMMEND_ANDROID_PUSH_SCHEMA_V1");
        message.put("title", "Your dice are back");
        message.put("content", "Roll again");
        message.put("custom", "coins://board/dice");
        List<Object> messages = new ArrayList<>();
        messages.add(message);
        server.state().set(PushEndpoints.PUSH_MESSAGES, messages);

        String token = startPushOnActivatedDevice();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("notification posted; server saw " + server.requests(),
                waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 10000));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your dice are back", notification.extras.getString(Notification.EXTRA_TITLE));
        String pull = server.state().get(PushEndpoints.PULLS, new ArrayList<String>()).get(0);
        assertTrue("the pull names the device by its activation token: " + pull, pull.contains(token));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(PushClickActivity.class, tap).create();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(LaunchActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("coins://board/dice", opened.getStringExtra(BBaseLamechHandler.EXTRA_PUSH_CUSTOM));
    }

    // A shown push message swiped away (the notification's delete intent, broadcast as Android sends it) reaches
    // PushReceiver, which reports the message as cleaned: the report waits in the push status cache for its upload.
    @Test
    public void aSwipedNotificationIsReportedAsCleaned() {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("uid", "m-swiped");
        message.put("data_type", "RECOMMEND_ANDROID_PUSH_SCHEMA_V1");
        message.put("title", "Your house is ready");
        List<Object> messages = new ArrayList<>();
        messages.add(message);
        server.state().set(PushEndpoints.PUSH_MESSAGES, messages);
        startPushOnActivatedDevice();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("notification posted", waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 10000));
        assertFalse(cleanReported("m-swiped"));

        app.sendBroadcast(shadowOf(shadowOf(manager).getAllNotifications().get(0).deleteIntent).getSavedIntent());

        assertTrue("the clean report is kept or sent", waitFor(() -> cleanReported("m-swiped"), 10000));
    }

    /**
     * Push starts with the framework on the program's start (launcher, consent, main page); its start asks the
     * server to activate the device; a pull waits for the device's token, so the pull that comes with it is the
     * hourly alarm's, first due ten seconds after the start, which Android fires here. Answers the token.
     */
    private String startPushOnActivatedDevice() {
        StartFlow.launchAndAgree();
        assertTrue("the device activated", MediationFlow.waitFor(() -> ActivationState.getToken(app) != null, 10000));
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        assertTrue("the hourly alarm is set", waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null, 10000));
        try {
            shadowOf(alarms).getNextScheduledAlarm().operation.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        return ActivationState.getToken(app);
    }

    private boolean cleanReported(String pushId) {
        java.util.Set<PushStatusRecord> pending = ReflectionHelpers.getField(PushUsageCache.getInstance(), "pendingEntries");
        for (PushStatusRecord record : pending) {
            if ((pushId + "_ACT_clean").equals(record.getData().toSimpleKey())) {
                return true;
            }
        }
        for (String report : server.state().get(PushEndpoints.PUSH_STATUS, new ArrayList<String>())) {
            if (report.contains(pushId) && report.contains("clean")) {
                return true;
            }
        }
        return false;
    }

    // Pulls come at most once per sync interval: a pull asked again right after one is skipped, while a forced pull
    // (the push service's refresh) goes to the server all the same.
    @Test
    public void aPullRightAfterOneIsSkippedUnlessForced() throws Exception {
        startPushOnActivatedDevice();
        assertTrue("first pull; server saw " + server.requests(), waitFor(() -> pulls() == 1, 10000));

        PushDispatcher2.getInstance().startSync();
        pulledSoFar();
        assertEquals(1, pulls());

        PushDispatcher2.getInstance().stopSync();
        pulledSoFar();
        assertEquals(2, pulls());
    }

    private int pulls() {
        return server.state().get(PushEndpoints.PULLS, new ArrayList<String>()).size();
    }

    /** Waits until the pull thread has handled what was asked before (a pull runs there to its end). */
    private static void pulledSoFar() throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        PushDispatcher2.getInstance().getHandler().post(done::countDown);
        assertTrue(done.await(10, java.util.concurrent.TimeUnit.SECONDS));
    }

    private static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
