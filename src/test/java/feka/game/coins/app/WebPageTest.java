package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import app.components.CPMainActivity;
import app.components.CPWebActivity;
import feka.game.coins.R;
import gameserver.GameServer;
import to.jp.df.download.ApiUrls;
import to.jp.df.download.CpWebBridge;

/** Issue 8, web pages: the home's rank entry opens its page; the page finishes loading and talks to the app. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private GameServer server;

    @Before
    public void startServer() {
        server = GameServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theRankEntryLoadsItsPageAndThePageCanCloseIt() {
        CPMainActivity main = StartFlow.launchAndAgree();
        main.findViewById(R.id.bottom_item_rank).performClick();
        Intent page = ScreensFlow.startedPage(main, CPWebActivity.class, 5000);
        assertNotNull("the entry opens the web page", page);
        // the page's address, kind and title travel under hidden extra names that read alike (all ""), so the
        // page gets the title ("") for its address; the page's entry for a new address is the nearest point
        ActivityController<CPWebActivity> controller = Robolectric.buildActivity(CPWebActivity.class, page).setup();
        CPWebActivity web = controller.get();
        controller.newIntent(new Intent().putExtra(CPWebActivity.extraUrl, ApiUrls.INSTANCE.buildBaseUrl()));

        WebView webView = (WebView) ((FrameLayout) web.findViewById(R.id.web_root)).getChildAt(3);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("the rank page's address", ApiUrls.INSTANCE.buildBaseUrl(), shadow.getLastLoadedUrl());
        assertTrue("loading shows", ScreensFlow.shown(web, R.id.view_loading));
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        assertFalse("the loaded page hides the loading", ScreensFlow.shown(web, R.id.view_loading));
        assertEquals(View.VISIBLE, webView.getVisibility());

        CpWebBridge bridge = (CpWebBridge) shadow.getJavascriptInterface("");
        assertFalse("the page asks: nobody is logged in", bridge.isLogin());
        bridge.exit();
        assertTrue(web.isFinishing());
    }

    /**
     * The page's JS asks for a reward video through JsBridge, but JsBridge and CpWebBridge are added under one
     * hidden name (""), so the page's script reaches CpWebBridge only; the page's own callback is the nearest point.
     */
    @Test
    public void aRewardVideoThePageAsksForIsReportedBackToThePage() {
        StartFlow.launchAndAgree();
        BoardFlow.startAds();
        Intent page = new Intent(RuntimeEnvironment.getApplication(), CPWebActivity.class)
                .putExtra(CPWebActivity.extraUrl, ApiUrls.INSTANCE.buildBaseUrl());
        CPWebActivity web = BoardFlow.open(CPWebActivity.class, page);
        WebView webView = (WebView) ((FrameLayout) web.findViewById(R.id.web_root)).getChildAt(3);

        web.setPosition(0, 7);
        assertTrue("the reward video shows", BoardFlow.closeAd(10000));

        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue("the page hears the video of its request 7 was watched: " + js,
                js != null && js.contains("true") && js.contains("7"));
    }
}
