package app.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.daltedex.ads.naga.InterstitialAd;
import com.daltedex.ads.naga.NagaAdLoader;
import com.daltedex.ads.naga.NagaAdSlot;
import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.NagaOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;
import gameserver.NagaEndpoints;

/**
 * The own ad SDK's interstitial page, opened by a loaded interstitial's show. Nothing in the app calls NagaAds.init,
 * so the SDK is hosted in a plain Application, as in the naga tests. The ad's kind and image mode read one hidden
 * value, so no view can be built for it: the page closes and tells the ad's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialAdActivityTest {
    private GameServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() {
        server = GameServer.start();
        NagaEndpoints.use(server);
        NagaAds.init(RuntimeEnvironment.getApplication(), new NagaOptions.Builder().appId("app-1").appChannel("test")
                .deviceId("device-1").token("token-1").build());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static boolean waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    @Test
    public void aShownInterstitialOpensThePageWhichClosesAndTellsTheListenerWhenItCannotBuildTheAd() {
        List<InterstitialAd> loaded = new ArrayList<>();
        NagaAds.createAdLoader(RuntimeEnvironment.getApplication()).loadInterstitialAd(
                new NagaAdSlot.Builder().placementId("interstitial-1").build(), new NagaAdLoader.InterstitialAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        events.add("error " + code);
                    }

                    @Override
                    public void onInterstitialAdLoaded(InterstitialAd ad) {
                        loaded.add(ad);
                    }

                    @Override
                    public void onInterstitialAdCached() {
                    }
                });
        assertTrue(events.toString(), waitFor(() -> !loaded.isEmpty()));
        loaded.get(0).setAdListener(new InterstitialAd.AdListener() {
            @Override
            public void onAdExposed() {
                events.add("exposed");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdDismiss() {
                events.add("dismissed");
            }
        });
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        loaded.get(0).show(screen);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(InterstitialAdActivity.class.getName(), intent.getComponent().getClassName());

        InterstitialAdActivity page = Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(List.of("dismissed"), events);

        loaded.get(0).show(screen);
        assertEquals("an ad shows once", null, shadowOf(screen).getNextStartedActivity());
    }
}
