package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.daltedex.business.bbase;
import com.daltedex.business.config.SettingId;

import app.components.TokenSyncService;
import gameserver.GameServer;
import gameserver.StorageEndpoints;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/** Activation asks the stand-in server through the activation service and stores the token it answers. */
@RunWith(RobolectricTestRunner.class)
public class ActivationManagerTest {
    private GameServer server;
    private Application app;
    /** The activation codes the server was sent ("none" for no code), one per activation request. */
    private final List<String> codes = new CopyOnWriteArrayList<>();

    @Before
    public void freshActivation() {
        ActivationReset.forThisApplication();
        ReflectionHelpers.setStaticField(ActivationState.class, "successCallbacks", null);
        ReflectionHelpers.setStaticField(ActivationState.class, "tokenListener", null);
        server = GameServer.start();
        GameServer.Handler tokens = server.handler("/");
        server.on("/", (request, state) -> {
            codes.add(request.str("code", "none"));
            return tokens.handle(request, state);
        });
        app = RuntimeEnvironment.getApplication();
        BaseStore.init(app);
        if (bbase.ffc() == null) {
            bbase.attach(app);
            ServerRegionManager.setProvider(new NetworkInfoProvider());
        }
        // what Android does when ActivationBridge binds the activation service
        TokenSyncService service = Robolectric.setupService(TokenSyncService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TokenSyncService.class),
                service.onBind(new Intent(app, TokenSyncService.class)));
    }

    @After
    public void stop() {
        server.stop();
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }

    private PreferenceStore settings() {
        return PreferenceStore.getInstance(app);
    }

    @Test
    public void activationStoresTheTokenTheServerAnswers() throws Exception {
        List<String> announced = new CopyOnWriteArrayList<>();
        ActivationManager.TokenListener listener = announced::add;
        ActivationManager.getInstance(app).addListener(listener);

        ActivationManager.getInstance(app).activate();

        assertTrue(waitFor(() -> !announced.isEmpty()));
        Map<String, String> tokens = server.state().get(StorageEndpoints.TOKENS, null);
        assertEquals(1, tokens.size());
        String token = tokens.values().iterator().next();
        assertEquals(token, settings().getStringSetting(SettingId.ACTIVATE_TOKEN));
        assertEquals(token, settings().getStringSetting(SettingId.ACTIVATE_OLD_TOKEN));
        assertEquals(List.of(token), announced);
        assertTrue(ActivationState.isActivated(app));
        assertEquals("a new install sends no earlier token", List.of("none"), codes);
    }

    /** After an update the stored token no longer counts: the app activates again and sends the earlier token. */
    @Test
    public void anUpdatedAppActivatesAgainSendingItsEarlierToken() throws Exception {
        int version = DeviceInfo2.getVersionCode(app);
        settings().setIntSetting(SettingId.LAST_ACTIVATE_VERSION, version - 1);
        settings().setSetting(SettingId.ACTIVATE_TOKEN, "earlier-token");

        assertFalse("a token of the earlier version is not an activation", ActivationState.isActivated(app));

        assertTrue(waitFor(() -> ActivationState.getToken(app) != null
                && ActivationState.getToken(app).equals(settings().getStringSetting(SettingId.ACTIVATE_OLD_TOKEN))));
        assertEquals(List.of("earlier-token"), codes);
        assertFalse(ActivationState.getToken(app).equals("earlier-token"));
        assertEquals(version, settings().getIntSetting(SettingId.LAST_ACTIVATE_VERSION));
        assertTrue(ActivationState.isActivated(app));
    }

    /**
     * One activation at a time: a second call while one is under way asks nothing; once a refused activation has
     * had its answer for a while, a later call asks the server again.
     */
    @Test
    public void aSecondActivationWaitsUntilTheFirstHasItsAnswer() throws Exception {
        AtomicBoolean refuse = new AtomicBoolean(true);
        GameServer.Handler tokens = server.handler("/");
        server.on("/", (request, state) -> {
            if (refuse.get()) {
                codes.add("refused");
                throw new GameServer.ApiError(1, "refused");
            }
            return tokens.handle(request, state);
        });
        ActivationManager manager = ActivationManager.getInstance(app);

        manager.activate();
        assertTrue(waitFor(() -> codes.size() == 1));
        manager.activate();
        AtomicBoolean drained = new AtomicBoolean();
        ((Handler) ReflectionHelpers.getField(manager, "handler")).post(() -> drained.set(true));
        assertTrue(waitFor(drained::get));
        assertEquals("asked once", 1, codes.size());
        assertNull("a refusal stores no token", ActivationState.getToken(app));

        refuse.set(false);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3)); // the refusal's answer is 3 s old
        AtomicInteger calls = new AtomicInteger();
        assertTrue("a later call asks again", waitFor(() -> {
            if (calls.incrementAndGet() % 10 == 0) {
                manager.activate();
            }
            return ActivationState.getToken(app) != null;
        }));
        assertEquals(2, codes.size());
    }

    /** Work that waits for activation (page tracking, ad material) runs once the token arrives, not before. */
    @Test
    public void workWaitingForActivationRunsWhenTheTokenArrives() throws Exception {
        AtomicInteger ran = new AtomicInteger();

        ActivationState.addCallback(ran::incrementAndGet);
        assertEquals(0, ran.get());

        assertTrue(waitFor(() -> ran.get() == 1));
        assertTrue(ActivationState.getToken(app) != null);
        ActivationState.addCallback(ran::incrementAndGet);
        assertEquals("once activated, it runs at once", 2, ran.get());
    }
}
