package com.daltedex.ads.naga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daltedex.ads.naga.core.FrequencyLimiter;
import com.daltedex.ads.naga.core.PluginManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gameserver.GameServer;
import gameserver.NagaEndpoints;

/**
 * Init and request: a native ad is requested, answered and parsed. Every key the SDK writes and reads is hidden
 * (blank): the request carries one value, and each field of the parsed ad is the answer's one value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NagaRequestTest {
    private GameServer server;

    @Before
    public void start() {
        server = NagaFlow.start();
        // the plugin manager is one for the process: let each test's init start it afresh
        PluginManager.Holder.INSTANCE.plugins = null;
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aNativeAdIsRequestedAndParsed() {
        NagaPlugins.init(NagaFlow.context(), (module, event, json) -> { });
        NativeAd ad = NagaFlow.loadNative(new NagaAdSlot.Builder().placementId("native-1").userId("user-1")
                .mediaExtra("extra-1").build()).get(0);

        // the request's values all go under the blank key: the last one put (the slot's media extra) is sent
        JsonObject request = NagaEndpoints.adRequests(server).get(0);
        assertEquals(1, request.size());
        assertEquals("extra-1", request.get("").getAsString());
        String landing = server.baseUrl() + NagaEndpoints.LANDING;
        assertEquals(landing, ad.getTitle());
        assertEquals(landing, ad.getImage());
        assertEquals(landing, ad.getCallToAction());
        // the ad's size reads the same value, which is no number: the defaults stand
        assertEquals(-1, ad.getWidth());
        // the load is reported (110); the plugin list is asked for, but its answer's code and data read alike, so
        // the fetch fails and that is reported (106)
        assertTrue(NagaFlow.waitFor(() -> NagaEndpoints.reports(server).stream().anyMatch(r -> r.startsWith("110:"))));
        assertTrue(NagaFlow.waitFor(() -> NagaEndpoints.reports(server).stream().anyMatch(r -> r.startsWith("106:"))));
    }

    @Test
    public void thePluginListIsNotAskedForAgainOnTheDayItWasPosted() throws InterruptedException {
        // the plugins were last sent their message now (PluginManager.postToPlugins keeps the time so)
        FrequencyLimiter limiter = new FrequencyLimiter(NagaFlow.context());
        limiter.prefs.edit().putLong(limiter.key(FrequencyLimiter.KEYS[0]), System.currentTimeMillis()).commit();

        NagaPlugins.init(NagaFlow.context(), (module, event, json) -> { });
        Thread.sleep(1000);
        NagaFlow.idle();
        // no plugin list is fetched, so no failed fetch is reported either
        assertFalse(NagaEndpoints.reports(server).stream().anyMatch(r -> r.startsWith("106:")));

        // two days on, the plugins are due again
        PluginManager.Holder.INSTANCE.plugins = null;
        limiter.prefs.edit().putLong(limiter.key(FrequencyLimiter.KEYS[0]),
                System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).commit();
        NagaPlugins.init(NagaFlow.context(), (module, event, json) -> { });
        assertTrue(NagaFlow.waitFor(() -> NagaEndpoints.reports(server).stream().anyMatch(r -> r.startsWith("106:"))));
    }
}
