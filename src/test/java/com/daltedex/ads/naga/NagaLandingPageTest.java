package com.daltedex.ads.naga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltedex.ads.naga.core.AdBase;
import com.daltedex.ads.naga.core.AdInfo;
import com.daltedex.ads.naga.core.AdWebViewClient3;
import com.daltedex.ads.naga.core.JsAdBridge;
import com.daltedex.ads.naga.core.RewardedVideoLoader;
import com.daltedex.ads.naga.core.WebAdController;
import com.daltedex.ads.naga.core.WebViewBridge;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * The landing page's web view and its client (AdWebViewClient3), built as BrowserActivity builds them (the
     * Activity itself closes, see above): web links load in the page; a deep link goes to the app that opens it and
     * the page is done; one no app opens is dropped; the page's steps and errors reach the page, an error is
     * reported (event 100).
     */
    @Test
    public void theLandingPageSendsDeepLinksToTheirAppAndReportsItsErrors() {
        NativeAd ad = NagaFlow.loadNative(new NagaAdSlot.Builder().placementId("native-4").build()).get(0);
        String landing = server.baseUrl() + NagaEndpoints.LANDING;
        Activity screen = NagaFlow.screen();
        List<String> heard = new ArrayList<>();
        WebAdController.WebListener page = new WebAdController.WebListener() {
            public void onPageStarted(String url) { heard.add("started " + url); }
            public void onPageFinished() { heard.add("finished"); }
            public void onReceivedTitle(String title) { }
            public void onReceivedError(int code, String description, String url) { heard.add("error " + code); }
            public void onClickResult(boolean clicked) { heard.add("clicked " + clicked); }
        };
        WebAdController web = new WebAdController(screen, AdInfo.create(((AdBase) ad).getSession(), landing), null);
        web.setWebListener(page);
        web.setOriginalUrl(landing);
        web.initialize();
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client instanceof AdWebViewClient3);

        client.onPageStarted(web, landing, null);
        client.onPageFinished(web, landing);
        assertFalse(client.shouldOverrideUrlLoading(web, landing + "?next=1"));
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=no.app.opens.this"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("market");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(store, filter);
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.example.game"));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game", opened.getDataString());
        // an intent: link is opened as the link it names, never as the component it names
        assertTrue(client.shouldOverrideUrlLoading(web,
                "intent://details?id=com.example.game#Intent;scheme=market;component=com.other/.Secret;end"));
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game", opened.getDataString());
        assertNull(opened.getComponent());

        client.onReceivedError(web, -2, "host lookup failed", landing);
        assertEquals(List.of("started " + landing, "finished", "clicked true", "clicked true", "error -2"), heard);
        assertTrue(NagaFlow.waitFor(() -> NagaEndpoints.reports(server).stream().anyMatch(r -> r.startsWith("100:"))));
    }
}
