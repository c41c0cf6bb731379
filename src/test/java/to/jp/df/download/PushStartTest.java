package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import com.daltedex.business.bbase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.components.PushCoreService;
import gameserver.GameServer;
import gameserver.PushEndpoints;

/** What starting push does besides the first pull: it sends the notification setting and sets the hourly pull alarm. */
@RunWith(RobolectricTestRunner.class)
public class PushStartTest {
    private GameServer server;
    private Application app;

    @Before
    public void setUp() {
        server = GameServer.start();
        app = RuntimeEnvironment.getApplication();
        // the first commit registers receivers without the API 34 export flag (see the push part's request)
        app.getApplicationInfo().targetSdkVersion = 33;
        // push keeps the Application and the state of earlier tests' starts in statics
        ReflectionHelpers.setStaticField(PushDispatcher2.InstanceHolder.class, "INSTANCE",
                ReflectionHelpers.callConstructor(PushDispatcher2.class));
        ReflectionHelpers.setStaticField(PushManager4.InstanceHolder.class, "INSTANCE",
                ReflectionHelpers.callConstructor(PushManager4.class));
        ReflectionHelpers.setStaticField(PushPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(NotiConfigManager.class, "cachedLocal", -1);
        ReflectionHelpers.setStaticField(NotiConfigManager.class, "cachedRemote", -1);
        ReflectionHelpers.setStaticField(HourlyAlarmScheduler.class, "alarmScheduled", false);
        // the push settings' file and keys are hidden strings shared with other stores (values of other types there,
        // e.g. an int where the last pull time is read as a long): start empty
        app.getSharedPreferences(StringDecoder.decode(""), 0).edit().clear().commit();
        bbase.attach(app);
        MediationFlow.hostActivationService();
        ActivationReset.forThisApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Push starts as bbase starts its components; its start asks the server to activate the device. What push sends
     * waits for the device's token: the setting goes three seconds after the start, a time the main looper's clock
     * does not pass before the token has arrived. Activation keeps the server region (an int) under the push
     * settings' hidden file and key, where a pull reads its last time (a long): emptied again, as at the start.
     */
    private void startPush() {
        PushManager3.install();
        bbase.find(PushStatusListener.class).reset();
        assertTrue("the device activated", MediationFlow.waitFor(() -> ActivationState.getToken(app) != null, 10000));
        app.getSharedPreferences(StringDecoder.decode(""), 0).edit().clear().commit();
    }

    // A first start has no setting sent yet: the app's notification setting (on) goes to the push server.
    @Test
    public void startingPushSendsTheNotificationSetting() {
        startPush();

        assertTrue("setting sent; server saw " + server.requests(),
                waitFor(() -> server.requests().contains("/lamech/push/noti_config"), 10000));
        assertEquals(1L, ((Number) server.state().get(PushEndpoints.NOTI_SETTING, -1L)).longValue());
    }

    // The push service, created as Android creates it, sets an hourly alarm; when it fires, the service's action
    // receiver asks for a pull and the waiting message is fetched from the push server.
    @Test
    public void thePushServicesHourlyAlarmPullsTheWaitingMessages() {
        startPush();
        Robolectric.buildService(PushCoreService.class).create();

        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull("the hourly alarm is set", alarm);
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        int pullsBefore = server.state().get(PushEndpoints.PULLS, new ArrayList<String>()).size();
        try {
            alarm.operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }

        assertTrue("pulled; server saw " + server.requests(), waitFor(() ->
                server.state().get(PushEndpoints.PULLS, new ArrayList<String>()).size() > pullsBefore, 10000));
    }

    // The setting counts as sent only when the push server took it (code 0): a refused one is sent again at the next
    // sync, a taken one is not sent again while it is unchanged.
    @Test
    public void aRefusedSettingIsSentAgainAndATakenOneIsNot() {
        java.util.concurrent.atomic.AtomicInteger sent = new java.util.concurrent.atomic.AtomicInteger();
        java.util.concurrent.atomic.AtomicBoolean refuse = new java.util.concurrent.atomic.AtomicBoolean(true);
        server.on("/lamech/push/noti_config", (req, st) -> {
            sent.incrementAndGet();
            if (refuse.get()) {
                throw new GameServer.ApiError(1, "busy");
            }
            st.set(PushEndpoints.NOTI_SETTING, req.num("notification", -1));
            return null;
        });
        startPush();
        assertTrue("setting sent", waitFor(() -> sent.get() == 1, 10000));
        awaitAnswerHandled();

        refuse.set(false);
        clearSharedSettings();
        NotiConfigManager.syncSetting();
        assertTrue("refused setting sent again", waitFor(() -> sent.get() == 2, 10000));
        assertTrue(waitFor(() -> server.state().get(PushEndpoints.NOTI_SETTING, null) != null, 10000));
        awaitAnswerHandled();

        NotiConfigManager.syncSetting();
        assertFalse("a taken setting is not sent again", waitFor(() -> sent.get() > 2, 4000));
    }

    // Two makers' channels are active and the first has no token yet: the poll (ten seconds after the start) still
    // reports the second one's token.
    @Test
    public void thePollReportsAChannelsTokenWhileAnEarlierChannelHasNone() throws Exception {
        java.util.Map<com.daltedex.lamech.push.Channel, PushChannel> channels = new java.util.LinkedHashMap<>();
        channels.put(com.daltedex.lamech.push.Channel.OPPO, channel(null));
        channels.put(com.daltedex.lamech.push.Channel.VIVO, channel("vivo-token"));
        ReflectionHelpers.setStaticField(PushChannelManager.class, "activeChannels", channels);
        java.util.concurrent.CountDownLatch reported = new java.util.concurrent.CountDownLatch(1);
        PushChannelManager.start(new PushTokenListener() {
            @Override
            public void onTokenReceived(com.daltedex.lamech.push.Channel channel, String token) {
                if ("vivo-token".equals(token)) reported.countDown();
            }

            @Override
            public void onTokenFailed(com.daltedex.lamech.push.Channel channel, String reason) {
            }
        });
        try {
            assertTrue("the second channel's token reported", reported.await(15, java.util.concurrent.TimeUnit.SECONDS));
        } finally {
            ReflectionHelpers.<java.util.Timer>getStaticField(PushChannelManager.class, "pollTimer").cancel();
            ReflectionHelpers.setStaticField(PushChannelManager.class, "pollTimer", null);
            ReflectionHelpers.setStaticField(PushChannelManager.class, "activeChannels",
                    new java.util.concurrent.ConcurrentHashMap<>());
        }
    }

    private static PushChannel channel(String token) {
        return new PushChannel() {
            @Override public void initialize(android.content.Context context) { }
            @Override public void setPushInfo(String appId, String appToken, PushTokenListener callback) { }
            @Override public void start() { }
            @Override public String getToken() { return token; }
        };
    }

    /**
     * The push server's answer is handled on the call's own thread (the OkHttp call stays running until its callback
     * returns); what the callback stores goes on through the push handler and PrefsStore.EXECUTOR.
     */
    private static void awaitAnswerHandled() {
        okhttp3.OkHttpClient client = ReflectionHelpers.getField(ApiClientManager.getInstance(), "secureClient");
        assertTrue("the answer is handled", waitFor(() -> client.dispatcher().runningCallsCount() == 0, 10000));
        drainPush();
    }

    private static void drainPush() {
        try {
            java.util.concurrent.CountDownLatch pulled = new java.util.concurrent.CountDownLatch(1);
            PushDispatcher2.getInstance().getHandler().post(pulled::countDown);
            assertTrue(pulled.await(10, java.util.concurrent.TimeUnit.SECONDS));
            PrefsStore.EXECUTOR.submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The remote setting is read under the same hidden file and key where the first pull stored its time (a long):
     * once that pull is done, the file is emptied again, as at the start.
     */
    private void clearSharedSettings() {
        drainPush();
        app.getSharedPreferences(StringDecoder.decode(""), 0).edit().clear().commit();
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
