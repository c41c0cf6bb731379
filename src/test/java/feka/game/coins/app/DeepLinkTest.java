package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.components.DeepLinkReceiver;
import app.components.TokenSyncService;
import gameserver.GameServer;
import to.jp.df.download.ActivationManager;
import to.jp.df.download.ActivationReset;
import to.jp.df.download.ActivationState;
import to.jp.df.download.TokenRegistrar;

/** Issue 8, deep link: the link's token is decoded and registered; before activation its upload waits for it. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    @Before
    public void freshActivation() {
        ActivationReset.forThisApplication();
    }

    @Test
    public void theLinksTokenIsRegistered() {
        // the receiver's action and extra names are hidden (they read as ""), so the link carries them as ""
        Intent link = new Intent(DeepLinkReceiver.ACTION).putExtra("", "a%20token");
        new DeepLinkReceiver().onReceive(RuntimeEnvironment.getApplication(), link);
        assertEquals("a token", ReflectionHelpers.getStaticField(TokenRegistrar.class, "token"));
    }

    @Test
    public void aTokenLinkedBeforeActivationIsSentOnceTheDeviceIsActivated() {
        GameServer server = GameServer.start();
        try {
            // the upload's path and field name are hidden (""): it reaches the server's root, where the activation
            // endpoint answers; here it answers no token, so the device stays unactivated until a token comes
            List<String> uploads = new CopyOnWriteArrayList<>();
            server.on("/", (r, s) -> {
                uploads.add(r.body.toString());
                return null;
            });
            Application app = RuntimeEnvironment.getApplication();
            // what Android does when the activation bridge binds the app's activation service
            TokenSyncService service = Robolectric.setupService(TokenSyncService.class);
            Intent bind = new Intent(app, TokenSyncService.class);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(app, TokenSyncService.class), service.onBind(bind));
            assertFalse(ActivationState.isActivated(app));

            new DeepLinkReceiver().onReceive(app, new Intent(DeepLinkReceiver.ACTION).putExtra("", "linked%20token"));
            assertFalse("not activated: the token waits", BoardFlow.waitFor(
                    () -> uploads.stream().anyMatch(b -> b.contains("linked token")), 1000));

            ActivationManager.getInstance(app).updateToken("device-token-7");
            assertTrue("activated: the token is sent", BoardFlow.waitFor(
                    () -> uploads.stream().anyMatch(b -> b.contains("linked token")), 10000));
        } finally {
            server.stop();
        }
    }
}
