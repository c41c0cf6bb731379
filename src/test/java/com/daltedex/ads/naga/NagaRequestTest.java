package com.daltedex.ads.naga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
}
