package com.daltedex.ads.naga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.daltedex.ads.naga.core.JsAdBridge;
import com.daltedex.ads.naga.core.RewardedVideoLoader;
import com.daltedex.ads.naga.core.WebViewBridge;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.components.BrowserActivity;
import app.components.RewardActivity;
import gameserver.GameServer;
import gameserver.NagaEndpoints;

/**
 * Ad web pages: a click on an ad opens its landing page in BrowserActivity. (The full-screen formats cannot be
 * shown: AdUtils.createAdView reads the ad's kind and image mode from the same blank key.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NagaLandingPageTest {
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
    public void aClickOpensTheLandingPage() {
        NativeAd ad = NagaFlow.loadNative(new NagaAdSlot.Builder().placementId("native-3").build()).get(0);
        Activity screen = NagaFlow.screen();

        ad.onClicked(new View(screen));
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        // the page's ad info and url go under the same blank extra: the url, put last, is what it holds
        assertEquals(server.baseUrl() + NagaEndpoints.LANDING, open.getStringExtra(""));
        // so the page finds no ad info there and closes
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, open).create().get();
        assertTrue(page.isFinishing());
    }

    /**
     * A page's rewarded-video bridge (JsAdBridge) loads an ad for the page, tells the page, and shows it. The page's
     * commands reach it through ActionDispatcher, whose command names are hidden (no name matches), so the bridge is
     * called here as ActionDispatcher would.
     */
    @Test
    public void aPageLoadsARewardedVideoThroughItsBridgeAndShowsIt() {
        JsonObject material = new JsonObject();
        material.addProperty("", server.baseUrl() + NagaEndpoints.VIDEO);
        server.state().set(NagaEndpoints.AD, material);
        RewardedVideoLoader.INSTANCE.loadedAds.clear();
        RewardedVideoLoader.INSTANCE.nextAdId.set(0);
        Activity screen = NagaFlow.screen();
        WebView page = new WebView(screen);
        screen.setContentView(page);
        JsAdBridge bridge = new JsAdBridge(screen, new WebViewBridge(page));

        bridge.loadAdFromJson("{\"\":\"reward-2\"}");
        // the page is told: the answer (the ad's media extra, under the blank key) is loaded into it
        assertTrue(NagaFlow.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null));
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("reward-2"));
        assertTrue(RewardedVideoLoader.INSTANCE.loadedAds.containsKey(0));

        bridge.showAdFromJson("{\"\":0}");
        NagaFlow.next(screen, RewardActivity.class);
    }
}
