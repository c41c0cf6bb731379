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
import com.daltedex.tark.serverlocating.ServerRegion;
import com.sun.net.httpserver.HttpServer;

import app.components.TokenSyncService;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Activation asks the (local) server through the activation service and stores the token it answers. */
@RunWith(RobolectricTestRunner.class)
public class ActivationManagerTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty(ServerRegion.SETTING);
    }

    @Test
    public void activationStoresTheTokenTheServerAnswers() throws Exception {
        AtomicReference<String> request = new AtomicReference<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            request.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"error_code\":0,\"data\":{\"token\":\"tok-123\",\"activated\":true}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.setProperty(ServerRegion.SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
        Application app = RuntimeEnvironment.getApplication();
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
        while (!"tok-123".equals(ActivationState.getToken(app)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("tok-123", PreferenceStore.getInstance(app).getStringSetting(SettingId.ACTIVATE_TOKEN));
        assertEquals("tok-123", PreferenceStore.getInstance(app).getStringSetting(SettingId.ACTIVATE_OLD_TOKEN));
        assertTrue(request.get().contains("\"package\":\"" + app.getPackageName() + "\""));
        assertTrue(ActivationState.isActivated(app));
    }
}
