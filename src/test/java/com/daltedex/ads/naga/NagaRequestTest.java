package com.daltedex.ads.naga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.daltedex.ads.naga.core.AdErrorCode;
import com.daltedex.ads.naga.core.ConfigEntry;
import com.daltedex.ads.naga.core.ConfigManager;
import com.daltedex.ads.naga.core.FrequencyLimiter;
import com.daltedex.ads.naga.core.PluginManager;
import com.daltedex.ads.naga.core.RemoteConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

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
    public void thePluginListIsNotAskedForAgainOnTheDayItWasPosted() throws Exception {
        // the SDK config asked for at init is in and fresh, so the plugin list is the only thing fetched with a GET
        ConfigManager configs = ConfigManager.getInstance();
        assertTrue(NagaFlow.waitFor(() -> configs.fetchTask == null));
        configs.updateConfig(new RemoteConfig(new JSONObject().put("", 60_000), configs.defaultConfig));
        AtomicInteger listFetches = new AtomicInteger();
        GameServer.Handler answers = server.handler(NagaEndpoints.BASE);
        server.on(NagaEndpoints.BASE, (req, st) -> {
            if (!"POST".equals(req.method)) {
                listFetches.incrementAndGet();
            }
            return answers.handle(req, st);
        });

        // the plugins were last sent their message now (PluginManager.postToPlugins keeps the time so)
        FrequencyLimiter limiter = new FrequencyLimiter(NagaFlow.context());
        limiter.prefs.edit().putLong(limiter.key(FrequencyLimiter.KEYS[0]), System.currentTimeMillis()).commit();
        NagaPlugins.init(NagaFlow.context(), (module, event, json) -> { });

        // two days on, the plugins are due again: this init fetches the list, which fails and is reported (106)
        PluginManager.Holder.INSTANCE.plugins = null;
        limiter.prefs.edit().putLong(limiter.key(FrequencyLimiter.KEYS[0]),
                System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).commit();
        NagaPlugins.init(NagaFlow.context(), (module, event, json) -> { });
        // wait until a failure is reported for every list fetch the server saw
        boolean reported = NagaFlow.waitFor(() -> pluginListFailures() >= 1 && pluginListFailures() == listFetches.get());
        assertTrue(listFetches + " fetches, " + pluginListFailures() + " reports", reported);
        // only the due init fetched: the first one, on the day of the post, asked for nothing
        assertEquals(1, pluginListFailures());
    }

    private long pluginListFailures() {
        return NagaEndpoints.reports(server).stream().filter(r -> r.startsWith("106:")).count();
    }

    /** A load without a placement is refused (INVALID_REQUEST) before anything is asked of the server. */
    @Test
    public void aSlotWithoutAPlacementIsRefusedWithoutAsking() {
        List<String> heard = new ArrayList<>();
        NagaAds.createAdLoader(NagaFlow.context()).loadNativeAd(new NagaAdSlot.Builder().userId("user-1").build(),
                new NagaAdLoader.NativeAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        heard.add("error " + code);
                    }

                    @Override
                    public void onNativeAdLoad(List<NativeAd> ads) {
                        heard.add("loaded " + ads.size());
                    }
                });
        assertTrue(NagaFlow.waitFor(() -> !heard.isEmpty()));
        assertEquals(List.of("error " + AdErrorCode.INVALID_REQUEST.code), heard);
        assertTrue(NagaEndpoints.adRequests(server).isEmpty());
    }

    /** A damaged ad in the server's list is reported (event 102) and skipped; the sound ad after it still loads. */
    @Test
    public void aDamagedAdInTheAnswerIsReportedAndTheOthersLoad() {
        GameServer.Handler ads = server.handler(NagaEndpoints.BASE);
        server.on(NagaEndpoints.BASE, (req, st) -> {
            Object answer = ads.handle(req, st);
            if (!"POST".equals(req.method)) {
                return answer;
            }
            // the stand-in's one ad list, with a damaged entry put before its ad
            JsonObject body = JsonParser.parseString(new String(((GameServer.Raw) answer).body,
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> list : body.entrySet()) {
                JsonArray damaged = new JsonArray();
                damaged.add("{\"\": {\"\": ");
                damaged.addAll(list.getValue().getAsJsonArray());
                list.setValue(damaged);
            }
            return GameServer.Raw.json(body.toString());
        });

        List<NativeAd> loaded = NagaFlow.loadNative(new NagaAdSlot.Builder().placementId("native-5").build());
        assertEquals(1, loaded.size());
        assertEquals(server.baseUrl() + NagaEndpoints.LANDING, loaded.get(0).getTitle());
        assertTrue(NagaFlow.waitFor(() -> NagaEndpoints.reports(server).stream().anyMatch(r -> r.startsWith("102:"))));
    }

    /**
     * The SDK's config is kept for as long as it says and asked for again once that has passed.
     */
    @Test
    public void theConfigIsKeptUntilItExpiresThenAskedForAgain() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        GameServer.Handler answers = server.handler(NagaEndpoints.BASE);
        server.on(NagaEndpoints.BASE, (req, st) -> {
            if (!"POST".equals(req.method)) {
                asked.incrementAndGet();
            }
            return answers.handle(req, st);
        });
        ConfigManager configs = new ConfigManager();
        // a config kept for a minute (its cache time is the one value under the blank key)
        ConfigEntry config = new RemoteConfig(new JSONObject().put("", 60_000), configs.defaultConfig);
        configs.updateConfig(config);

        assertSame(config, configs.getConfig());
        assertNull("no fetch is started while the config is fresh", configs.fetchTask);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertSame(config, configs.getConfig());
        assertTrue(NagaFlow.waitFor(() -> asked.get() == 1 && configs.fetchTask == null));
    }
}
