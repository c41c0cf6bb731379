package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.daltedex.business.bbase;
import com.daltedex.business.config.SettingId;

import app.components.TokenSyncService;
import gameserver.GameServer;
import gameserver.StorageEndpoints;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Activation asks the stand-in server through the activation service and stores the token it answers. */
@RunWith(RobolectricTestRunner.class)
public class ActivationManagerTest {
    private GameServer server;

    @Before
    public void freshActivation() {
        ActivationReset.forThisApplication();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void activationStoresTheTokenTheServerAnswers() throws Exception {
        server = GameServer.start();
        Application app = RuntimeEnvironment.getApplication();
        BaseStore.init(app);
        if (bbase.ffc() == null) {
            bbase.attach(app);
            ServerRegionManager.setProvider(new NetworkInfoProvider());
        }
        // what Android does when ActivationBridge binds the activation service
        TokenSyncService service = Robolectric.setupService(TokenSyncService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TokenSyncService.class),
                service.onBind(new Intent(app, TokenSyncService.class)));

        ActivationManager.getInstance(app).activate();

        long end = System.currentTimeMillis() + 10_000;
        while (ActivationState.getToken(app) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Map<String, String> tokens = server.state().get(StorageEndpoints.TOKENS, null);
        assertEquals(1, tokens.size());
        String token = tokens.values().iterator().next();
        assertEquals(token, PreferenceStore.getInstance(app).getStringSetting(SettingId.ACTIVATE_TOKEN));
        assertEquals(token, PreferenceStore.getInstance(app).getStringSetting(SettingId.ACTIVATE_OLD_TOKEN));
        assertTrue(ActivationState.isActivated(app));
    }
}
