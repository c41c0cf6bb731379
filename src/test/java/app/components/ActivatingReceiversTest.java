package app.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.daltedex.business.bbase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import gameserver.GameServer;
import gameserver.StorageEndpoints;
import to.jp.df.download.ActivationReset;
import to.jp.df.download.ActivationState;
import to.jp.df.download.BaseStore;
import to.jp.df.download.NetworkInfoProvider;
import to.jp.df.download.ServerRegionManager;

/**
 * The receivers that check the activation, each sent its broadcast as Android sends it, activate a device that has
 * no token yet at the (stand-in) server.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivatingReceiversTest {

    @Test
    public void aNetworkChangeWhileNotActivatedActivatesTheDevice() throws Exception {
        assertTheBroadcastActivates(NetworkChangeReceiver.class, () -> { });
    }

    @Test
    public void aConfigSyncAskedOnANetworkWhileNotActivatedActivatesTheDevice() throws Exception {
        // the receiver hands a listener to the ad material manager, which checks the network and the activation: the
        // framework has started (waiting for consent) with its ad material manager registered, as the app's start does
        assertTheBroadcastActivates(ConfigSyncReceiver.class, () -> {
            bbase.attach(RuntimeEnvironment.getApplication());
            ServerRegionManager.setProvider(new NetworkInfoProvider());
            com.daltedex.business.func.carrack.CarrackManagerImpl.registerInstance();
            bbase.fff.ffe();
        });
    }

    // The monitors, installed when the framework's components start (on consent), register the network receiver,
    // so that it hears network changes while the app runs.
    @Test
    public void theMonitorsStartRegistersTheNetworkReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        int declared = networkReceivers(app);

        to.jp.df.download.MonitorConfig.install(app);

        assertEquals(declared + 1, networkReceivers(app));
    }

    /** The network receivers the app has: the manifest's, and those registered while it runs. */
    private static int networkReceivers(Application app) {
        int count = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            count += wrapper.getBroadcastReceiver() instanceof NetworkChangeReceiver ? 1 : 0;
        }
        return count;
    }

    private static void assertTheBroadcastActivates(Class<?> receiver, Runnable start) throws Exception {
        ActivationReset.forThisApplication();
        GameServer server = GameServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            BaseStore.init(app);
            if (bbase.ffc() == null) {
                bbase.attach(app);
                ServerRegionManager.setProvider(new NetworkInfoProvider());
            }
            start.run();
            // what Android does when the activation bridge binds the activation service
            TokenSyncService service = Robolectric.setupService(TokenSyncService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TokenSyncService.class),
                    service.onBind(new Intent(app, TokenSyncService.class)));

            // nothing left over from an earlier activation has set a token: only the broadcast can
            assertNull(ActivationState.getToken(app));
            app.sendBroadcast(new Intent(app, receiver));

            long end = System.currentTimeMillis() + 10_000;
            while (ActivationState.getToken(app) == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Map<String, String> tokens = server.state().get(StorageEndpoints.TOKENS, null);
            assertNotNull(tokens);
            assertEquals(1, tokens.size());
            assertEquals(tokens.values().iterator().next(), ActivationState.getToken(app));
        } finally {
            server.stop();
        }
    }
}
