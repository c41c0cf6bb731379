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
}
