package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.daltedex.ezalter.EzalterClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import gameserver.GameServer;
import gameserver.PushEndpoints;

/**
 * Activating the experiment service's manager joins the device's experiments at the (stand-in) experiment
 * server and reports the new experiment. Started at ExpManager's activation: the service's intents all carry the
 * same hidden action, so only its init branch is reachable through EzalterService.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpManagerSyncTest {
    private GameServer server;

    @Before
    public void startServer() {
        server = GameServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        // the pause a stop code stores stays in the shared settings file: leave it empty for later tests
        RuntimeEnvironment.getApplication().getSharedPreferences(StringDecoder.decode(""), 0).edit().clear().commit();
    }

    @Test
    public void activationJoinsTheServersExperiments() throws Exception {
        Map<String, Object> exp = new LinkedHashMap<>();
        exp.put("exp_id", "exp-dice");
        exp.put("exp_name", "dice_bonus");
        exp.put("attribute", 0);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("dice_bonus", "2");
        exp.put("params", params);
        List<Object> experiments = new ArrayList<>();
        experiments.add(exp);
        server.state().set(PushEndpoints.EXPERIMENTS, experiments);

        Application app = RuntimeEnvironment.getApplication();
        // the settings' file and keys are hidden strings shared with other stores (values of other types): start empty
        app.getSharedPreferences(StringDecoder.decode(""), 0).edit().clear().commit();
        EzalterSettings.getInstance().init(app);
        CountDownLatch changed = new CountDownLatch(1);
        ExpManager manager = new ExpManager(app, changed::countDown);
        manager.init(app.getPackageName(), "1", "", "", "", "", new ArrayList<String>());
        manager.updateRegion("device-token-9", EzalterClient.ActivateRegion.CN);

        assertTrue("experiments changed; server saw " + server.requests(), changed.await(10, TimeUnit.SECONDS));
        assertEquals("device-token-9", server.state().get(PushEndpoints.JOIN_USER, ""));
        assertTrue(server.requests().contains("/ezalter/join"));
    }

    // A join the server answers with a code other than "done" (2000) changes no experiment.
    @Test
    public void aJoinNotDoneChangesNoExperiment() throws Exception {
        server.on("/ezalter/join", (req, st) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("result_code", 5000);
            data.put("experiments", experiment("exp-coins"));
            return data;
        });
        java.util.concurrent.atomic.AtomicInteger changes = new java.util.concurrent.atomic.AtomicInteger();
        ExpManager manager = startManager(changes::incrementAndGet);

        manager.updateRegion("device-token-10", EzalterClient.ActivateRegion.CN);
        handled(manager);

        assertTrue(server.requests().contains("/ezalter/join"));
        assertEquals(0, changes.get());
    }

    // The server's stop codes (4701, 4702) pause the experiment requests: a later join asks the server nothing.
    @Test
    public void theServersStopCodePausesTheJoins() throws Exception {
        java.util.concurrent.atomic.AtomicInteger joins = new java.util.concurrent.atomic.AtomicInteger();
        server.on("/ezalter/join", (req, st) -> {
            joins.incrementAndGet();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("result_code", 4701);
            return data;
        });
        ExpManager manager = startManager(() -> { });

        manager.updateRegion("device-token-11", EzalterClient.ActivateRegion.CN);
        handled(manager);
        manager.updateRegion("device-token-11", EzalterClient.ActivateRegion.CN);
        handled(manager);

        assertEquals(1, joins.get());
    }

    // The experiment client sets up (as the app's activation manager does): the experiment service it starts, created
    // as Android creates it, sets its manager up from the intent and asks to be refreshed every four hours.
    @Test
    public void theServiceStartedByTheClientSetsUpAndSchedulesItsRefresh() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(StringDecoder.decode(""), 0).edit().clear().commit();
        org.robolectric.Shadows.shadowOf(app).clearStartedServices();

        EzalterClient.fff().fff(app, app.getPackageName(), "", "", new ArrayList<String>());
        android.content.Intent init = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        app.components.EzalterService service =
                org.robolectric.Robolectric.buildService(app.components.EzalterService.class, init).create().startCommand(0, 1).get();

        ExpManager manager = ReflectionHelpers.getField(service, "ezalterClient");
        assertTrue(manager.isInitialized());
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm refresh = org.robolectric.Shadows.shadowOf(
                app.getSystemService(android.app.AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(TimeUnit.HOURS.toMillis(4), refresh.getIntervalMs());
        assertEquals(app.components.EzalterService.class.getName(), org.robolectric.Shadows.shadowOf(refresh.operation)
                .getSavedIntent().getComponent().getClassName());
    }

    // An init intent with a channel, a device id already stored: the service's manager joins with both. The intent's
    // extras and the settings' keys are hidden names (all ""), so the channel is also the app, secret and server (the
    // stand-in's address), and the stored device id also the user id; the join's body carries it under "language".
    @Test
    public void theServiceJoinsWithTheIntentsChannelAndTheStoredDeviceId() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(StringDecoder.decode(""), 0).edit().clear()
                .putString(StringDecoder.decode(""), "device-12").commit();
        List<String> joins = new java.util.concurrent.CopyOnWriteArrayList<>();
        server.on("/ezalter/join", (req, st) -> {
            joins.add(req.str("channel", "") + " " + req.str("language", ""));
            return new LinkedHashMap<String, Object>();
        });
        android.content.Intent init = new android.content.Intent(context, app.components.EzalterService.class)
                .setAction(app.components.EzalterService.actionInit)
                .putExtra(app.components.EzalterService.extraChannel, server.baseUrl());
        app.components.EzalterService service =
                org.robolectric.Robolectric.buildService(app.components.EzalterService.class, init).create().startCommand(0, 1).get();

        ExpManager manager = ReflectionHelpers.getField(service, "ezalterClient");
        manager.updateRegion("device-token-12", EzalterClient.ActivateRegion.CN);
        handled(manager);
        assertEquals(List.of(server.baseUrl() + " device-12"), joins);
        for (String field : new String[] {"appId", "serverUrl", "secret", "channel", "storedUserId", "storedDeviceId"}) {
            ReflectionHelpers.setStaticField(app.components.EzalterService.class, field, "");
        }
    }

    private static List<Object> experiment(String id) {
        Map<String, Object> exp = new LinkedHashMap<>();
        exp.put("exp_id", id);
        exp.put("exp_name", id);
        exp.put("attribute", 0);
        List<Object> experiments = new ArrayList<>();
        experiments.add(exp);
        return experiments;
    }

    private static ExpManager startManager(ExpManager.ExpChangeListener listener) {
        Application app = RuntimeEnvironment.getApplication();
        // the settings' file and keys are hidden strings shared with other stores (values of other types): start empty
        app.getSharedPreferences(StringDecoder.decode(""), 0).edit().clear().commit();
        EzalterSettings.getInstance().init(app);
        ExpManager manager = new ExpManager(app, listener);
        manager.init(app.getPackageName(), "1", "", "", "", "", new ArrayList<String>());
        return manager;
    }

    /** Waits until the manager's worker thread has handled what was asked before. */
    private static void handled(ExpManager manager) throws InterruptedException {
        android.os.HandlerThread worker = ReflectionHelpers.getField(manager, "workerThread");
        CountDownLatch done = new CountDownLatch(1);
        new android.os.Handler(worker.getLooper()).post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
