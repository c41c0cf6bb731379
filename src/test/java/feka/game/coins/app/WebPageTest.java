package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.components.CPLoginActivity;
import app.components.CPMainActivity;
import app.components.CPWebActivity;
import app.components.PopupActivity;
import app.ui.ChipPopAct;
import feka.game.coins.R;
import feka.game.coins.login.model.bean.LoginCPSourceParam;
import feka.game.coins.login.model.bean.LoginPlatform;
import gameserver.GameServer;
import gameserver.ScreenEndpoints;
import to.jp.df.download.AdIdConverter;
import to.jp.df.download.AdMediator;
import to.jp.df.download.ApiUrls;
import to.jp.df.download.CpWebBridge;
import to.jp.df.download.UserSession;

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

    private static CPWebActivity page() {
        return BoardFlow.open(CPWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), CPWebActivity.class)
                .putExtra(CPWebActivity.extraUrl, ApiUrls.INSTANCE.buildBaseUrl()));
    }

    private static WebView webView(CPWebActivity web) {
        return (WebView) ((FrameLayout) web.findViewById(R.id.web_root)).getChildAt(3);
    }

    @Test
    public void aPageThatFailsShowsTheErrorAndRetryLoadsItAgain() {
        CPWebActivity web = page();
        WebView webView = webView(web);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String url = shadowOf(webView).getLastLoadedUrl();

        client.onReceivedError(webView, -2, "no connection", url);
        client.onPageFinished(webView, url);
        assertTrue("the error shows", ScreensFlow.shown(web, R.id.view_web_load_error));
        assertEquals(View.GONE, webView.getVisibility());

        web.findViewById(R.id.tv_retry).performClick();
        assertEquals("retry loads the page again", 1, shadowOf(webView).getReloadInvocations());
        assertTrue(ScreensFlow.shown(web, R.id.view_loading));
        client.onPageFinished(webView, url);
        assertFalse("the loaded page hides the error", ScreensFlow.shown(web, R.id.view_web_load_error));
        assertEquals(View.VISIBLE, webView.getVisibility());

        client.onReceivedError(webView, -2, "no connection", url);
        client.onPageFinished(webView, url);
        web.findViewById(R.id.imgv_back).performClick();
        assertTrue("the error's back closes the page", web.isFinishing());
    }

    @Test
    public void thePagesScriptShowsAndHidesTheLoading() {
        CPWebActivity web = page();
        WebView webView = webView(web);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        CpWebBridge bridge = (CpWebBridge) shadowOf(webView).getJavascriptInterface("");

        bridge.showLoading(true);
        assertTrue(ScreensFlow.shown(web, R.id.view_loading));
        bridge.showLoading(false);
        assertFalse(ScreensFlow.shown(web, R.id.view_loading));
    }

    /**
     * The page's JS asks for a pop ad and its preload through JsBridge, which the hidden shared name keeps from the
     * page's script (see above); the page's own callbacks are the nearest point.
     */
    @Test
    public void aPopAdThePageAsksForIsPreloadedThenShownAndAMissingOneIsReported() {
        StartFlow.launchAndAgree();
        BoardFlow.startAds();
        CPWebActivity web = page();
        WebView webView = webView(web);
        int missing = 987654;
        web.setSize(0, missing);
        assertTrue("an ad not at hand is reported as not shown: " + shadowOf(webView).getLastEvaluatedJavascript(),
                shadowOf(webView).getLastEvaluatedJavascript().contains("false" + missing));

        int ad = AdIdConverter.INSTANCE.getAdId(1);
        web.setRange(0, ad);
        assertTrue("the preload is reported to the page", BoardFlow.waitFor(
                () -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).endsWith("true," + ad + ")"), 10000));
        web.setSize(0, ad);
        assertNotNull("the loaded ad pops up", ScreensFlow.startedPage(web, PopupActivity.class, 5000));
    }

    @Test
    public void aChipThePagesScriptClaimsPopsUpWithTheChipWon() {
        CPWebActivity web = page();
        CpWebBridge bridge = (CpWebBridge) shadowOf(webView(web)).getJavascriptInterface("");

        bridge.claimFragment("{\"changes\":[]}");
        StartFlow.idle();
        assertNull("no chip, no pop", shadowOf(web).getNextStartedActivity());

        bridge.claimFragment("{\"changes\":[{\"name\":\"Phone chip\",\"delta\":3,\"type\":1}]}");
        Intent pop = ScreensFlow.startedPage(web, ChipPopAct.class, 2000);
        assertNotNull("the chip pops up", pop);
        ChipPopAct chip = BoardFlow.open(ChipPopAct.class, pop);
        assertTrue(StartFlow.text(chip, R.id.tv_desc), StartFlow.text(chip, R.id.tv_desc).contains("Phone chip"));
        assertEquals(chip.getString(R.string.ok), StartFlow.text(chip, R.id.tv_check));
    }

    /** After the start, a page whose reward slot's sources have no ad (placements the vendor stand-ins answer empty). */
    private static CPWebActivity pageWithoutRewardAd() {
        StartFlow.launchAndAgree();
        BoardFlow.startAds();
        AdMediator.mediationManager.setBackupMediationConfig(AdIdConverter.INSTANCE.getAdId(0),
                "{\"sources\":[{\"ssp\":109,\"placement\":\"0\",\"priority\":1,\"app\":{\"\":\"530100001\"}}]}");
        return page();
    }

    @Test
    public void aRewardVideoNoSourceHasIsReportedToThePageAsFailed() {
        CPWebActivity web = pageWithoutRewardAd();
        WebView webView = webView(web);
        web.setPosition(0, 7);

        assertTrue("the page hears request 7 failed: " + shadowOf(webView).getLastEvaluatedJavascript(),
                BoardFlow.waitFor(() -> "false7".equals(shadowOf(webView).getLastEvaluatedJavascript()), 10000));
        assertFalse(ScreensFlow.shown(web, R.id.view_loading));
        assertEquals(web.getString(R.string.load_failed_try_again), ShadowToast.getTextOfLatestToast());
        assertNull("no video shows", BoardFlow.shownAd(200));
    }

    /** A page that asked for a snow-count reward first: its later position reward is still reported with its request. */
    @Test
    public void aPositionRewardAfterASnowRewardIsReportedToThePage() {
        CPWebActivity web = pageWithoutRewardAd();
        WebView webView = webView(web);
        // a page opened without a reward kind tells its script nothing of the snow reward: the toast tells its end
        web.setSnowCount(2);
        assertTrue(BoardFlow.waitFor(() -> web.getString(R.string.load_failed_try_again)
                .equals(ShadowToast.getTextOfLatestToast()), 10000));

        web.setPosition(0, 7);
        assertTrue("the page hears request 7 failed: " + shadowOf(webView).getLastEvaluatedJavascript(),
                BoardFlow.waitFor(() -> "false7".equals(shadowOf(webView).getLastEvaluatedJavascript()), 10000));
    }

    @Test
    public void backAsksTheOpenPageFirstButWithoutANetworkClosesIt() {
        CPWebActivity web = page();
        web.onBackPressed();
        assertFalse("online, the page's script decides", web.isFinishing());

        shadowOf(web.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        web.onBackPressed();
        assertTrue("offline, back closes the page", web.isFinishing());
    }

    /** A player who signs in while a web page is open: the page is told the new sign-in flag (CommonEventMsg.SIGN_IN). */
    @Test
    public void aSignInIsToldToTheOpenPage() {
        CPWebActivity web = page();
        WebView webView = webView(web);
        webView.evaluateJavascript("before the sign-in", null);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CPLoginActivity.start(from, new LoginCPSourceParam("", LoginPlatform.GOOGLE));
        CPLoginActivity login = BoardFlow.open(CPLoginActivity.class, shadowOf(from).getNextStartedActivity());
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertTrue("the player is logged in", BoardFlow.waitFor(login::isFinishing, 10000));

        assertEquals("the page hears of the sign-in", String.valueOf(UserSession.INSTANCE.isLoggedIn()),
                shadowOf(webView).getLastEvaluatedJavascript());
        CpWebBridge bridge = (CpWebBridge) shadowOf(webView).getJavascriptInterface("");
        String player = "\"token\":\"" + server.state().get(ScreenEndpoints.USER_ID, "") + "\"";
        assertTrue("the page's script reads the signed-in player: " + bridge.callAppUserInfo(),
                bridge.callAppUserInfo().contains(player));
    }
}
