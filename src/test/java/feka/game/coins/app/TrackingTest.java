package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.cloud.typedef.TrackType;
import com.daltedex.business.bbase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.components.CPLoginActivity;
import app.components.DebugActivity;
import app.components.TarotPokerActivity;
import feka.game.coins.login.model.bean.LoginCPSourceParam;
import feka.game.coins.login.model.bean.LoginPlatform;
import feka.game.coins.monopoly.dice.view.CPDiceBtn;
import gameserver.GameServer;
import to.jp.df.download.BuglyInitializer;
import to.jp.df.download.ActivityTracker2;
import to.jp.df.download.ActivityTracker3;
import to.jp.df.download.AdTrackNode;
import to.jp.df.download.AutoTracker;
import to.jp.df.download.ClickTrackEvent;
import to.jp.df.download.CrashHandler;
import to.jp.df.download.EventEntry;
import to.jp.df.download.PageTrack;
import to.jp.df.download.PageTracker2;
import to.jp.df.download.TrackEventInfo;
import to.jp.df.download.TrackManager;
import to.jp.df.download.TrackNode;
import to.jp.df.download.TrackerHub;
import to.jp.df.download.ViewPaths;

/**
 * Page, click and crash tracking, started as the framework starts them once the user consented (bbase's consent
 * entry, which the consent dialog calls). The framework's trackers are process-wide singletons bound to the
 * Application they started with, so this class runs in a sandbox of its own (its own instrumentation config).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.tencent.mmkv", "feka.game.coins.app.tracking"})
public class TrackingTest {
    private GameServer server;
    private final AtomicInteger recorded = new AtomicInteger();
    private final List<Map<String, Object>> records = new CopyOnWriteArrayList<>();

    @Before
    public void consent() {
        server = GameServer.start();
        // the framework starts afresh on this test's Application; the page tracker registers its lifecycle
        // callbacks once, on the Application it first started with
        bbase.attach(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(PageTracker2.class, "instance", null);
        // so do the auto tracker's activity watcher and the framework's page listeners
        ReflectionHelpers.setStaticField(ActivityTracker3.class, "instance", null);
        ReflectionHelpers.setStaticField(AutoTracker.class, "instance", null);
        ReflectionHelpers.<List<?>>getField(bbase.runtime(), "listeners").clear();
        TrackManager.setHead(null);
        TrackManager.setCurrent(null);
        bbase.fff.ffk();
        bbase.usage().addRecordListener((category, action, params) -> {
            recorded.incrementAndGet();
            records.add(params);
        });
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <T extends TrackNode> T newest(Class<T> type) {
        for (TrackNode node = TrackManager.getCurrent(); node != null; node = node.getNext()) {
            if (type.isInstance(node)) return type.cast(node);
        }
        return null;
    }

    private static boolean inChain(TrackNode wanted) {
        for (TrackNode node = TrackManager.getCurrent(); node != null; node = node.getNext()) {
            if (node == wanted) return true;
        }
        return false;
    }

    @Test
    public void activityStartAndClickAreTrackedAndSentWhenThePageGoes() {
        ActivityController<DebugActivity> page = Robolectric.buildActivity(DebugActivity.class).setup();
        idle(300); // the page tracker looks for the page in front a moment after it resumed

        EventEntry shown = newest(EventEntry.class);
        assertNotNull("the page's start is in the track chain", shown);
        assertEquals(TrackType.Event.PAGE_SHOW, shown.getEventType());

        View point = page.get().findViewById(feka.game.coins.R.id.radio_point_2);
        point.performClick();
        ClickTrackEvent click = newest(ClickTrackEvent.class);
        assertNotNull("the woven click is in the track chain", click);
        assertEquals(ViewPaths.getViewPath(point), click.getCategory());
        assertTrue("the path gives the point's place among its kind: " + click.getCategory(),
                click.getCategory().endsWith("RadioButton0]radio_point_2"));

        // the page goes (the app leaves the front): the session pauses and the chain is sent to the usage recorder
        page.pause().stop();
        idle(500);
        assertNull("the chain was sent", newest(ClickTrackEvent.class));
    }

    @Test
    public void aCreatedPageIsCountedAliveByTheMonitors() {
        ActivityController<DebugActivity> page = Robolectric.buildActivity(DebugActivity.class).setup();
        assertTrue("counted while it lives: " + page.get(), ActivityTracker2.getInstance().countAliveActivities() > 0);
    }

    @Test
    public void theDiceButtonsTapIsReportedThroughTheAnalytics() {
        Activity board = Robolectric.buildActivity(Activity.class).setup().get();
        CPDiceBtn dice = new CPDiceBtn(board);
        board.setContentView(dice);

        int before = recorded.get();
        dice.performClick(); // EventLogger → bbase's analytics → Analytics → the usage SDK and its record listeners
        assertTrue("the tap was recorded", recorded.get() > before);
    }

    @Test
    public void thePageTrackerOpensASessionAndReportsThePagesTimeAsItGoes() {
        String session = bbase.ffd().ffm();
        ActivityController<DebugActivity> page = Robolectric.buildActivity(DebugActivity.class).setup();
        assertNotEquals("the first page started a new session", session, bbase.ffd().ffm());
        idle(300);

        int before = recorded.get();
        page.pause(); // ActivityLifecycleTracker → PageTracker2.trackPageEvent, at once (the track chain goes later)
        assertTrue("the page's time was reported", recorded.get() > before);
    }

    @Test
    public void anAdEventIsChainedAsAnAdNodeAndSentWhenThePageGoes() {
        ActivityController<DebugActivity> page = Robolectric.buildActivity(DebugActivity.class).setup();
        idle(300);
        // AdTracker's record listener reads the ad's type, placement and extra under hidden keys that read alike
        // (all ""), so the event enters where that branch leads: the tracker hub's ad event
        TrackerHub.Companion.instanceOrCreate().onAdEvent(TrackType.Ad.AD_SHOWN, "3", "3010001", "popup", null);
        AdTrackNode ad = newest(AdTrackNode.class);
        assertNotNull("the ad is in the track chain", ad);
        assertEquals(TrackType.Ad.AD_SHOWN, ad.getAdType());
        assertEquals("3010001", ad.getPageName());
        assertEquals("popup", ad.getAdName());
        assertNotNull("the ad carries the sender's session", ad.getAdId());

        page.pause().stop();
        idle(500);
        assertNull("the ad node was sent", newest(AdTrackNode.class));
    }

    @Test
    public void aClickRepeatedWithinFiftyMillisecondsIsTrackedOnce() throws InterruptedException {
        ActivityController<DebugActivity> page = Robolectric.buildActivity(DebugActivity.class).setup();
        idle(300);
        View point = page.get().findViewById(feka.game.coins.R.id.radio_point_2);

        point.performClick();
        point.performClick(); // the same tap told twice, at the same moment
        assertEquals(1, count(ClickTrackEvent.class));
        Thread.sleep(60); // the tracker reads the wall clock
        point.performClick();
        assertEquals("a later tap is tracked again", 2, count(ClickTrackEvent.class));
    }

    private static int count(Class<? extends TrackNode> type) {
        int n = 0;
        for (TrackNode node = TrackManager.getCurrent(); node != null; node = node.getNext()) {
            if (type.isInstance(node)) n++;
        }
        return n;
    }

    @Test
    public void aSecondPageEndingSendsTheFirstPagesNodesAndKeepsItsOwn() {
        ActivityController<DebugActivity> first = Robolectric.buildActivity(DebugActivity.class).setup();
        idle(300);
        EventEntry firstShown = newest(EventEntry.class);

        // another page of the app comes to the front: the first page ends, but one ended page is kept
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.stop();
        idle(300);
        PageTrack firstPage = newest(PageTrack.class);
        assertNotNull("the first page's track is chained", firstPage);
        assertTrue("nothing is sent while one page has ended", inChain(firstShown));

        // back to the first page: the second page ends, and what came before it is sent
        int before = recorded.get();
        second.pause();
        first.restart().resume();
        second.stop();
        idle(300);
        assertFalse("the first page's start was sent", inChain(firstShown));
        assertFalse("the first page's track was sent", inChain(firstPage));
        PageTrack secondPage = newest(PageTrack.class);
        assertNotNull("the second page's track is kept", secondPage);
        assertNotSame(firstPage, secondPage);
        assertTrue("the sent nodes reached the usage recorder", recorded.get() > before);
    }

    @Test
    public void theAppBackWithinTheSessionTimeoutRestartsItsSessionAndLaterStartsANewOne() {
        ActivityController<DebugActivity> page = Robolectric.buildActivity(DebugActivity.class).setup();
        idle(300);

        page.pause().stop();
        idle(10_000); // in the background for less than the 30 s session timeout
        page.restart().resume();
        TrackEventInfo back = newest(TrackEventInfo.class);
        assertNotNull(back);
        assertEquals(TrackType.Event.SESSION_RESTART, back.getEventType());

        page.pause().stop();
        idle(31_000); // past the timeout: the session ends
        page.restart().resume();
        assertEquals(TrackType.Event.SESSION_START, newest(TrackEventInfo.class).getEventType());
    }

    @Test
    public void thePageTrackersSessionOutlivesAShortBreakButNotOneOverTwoMinutes() {
        ActivityController<DebugActivity> page = Robolectric.buildActivity(DebugActivity.class).setup();
        idle(300);
        String session = bbase.ffd().ffm();

        page.pause().stop();
        idle(60_000);
        page.restart().resume();
        assertEquals("back within two minutes: the same session", session, bbase.ffd().ffm());

        page.pause().stop();
        idle(121_000); // the session closes two minutes after the app went
        String closed = bbase.ffd().ffm();
        page.restart().resume();
        String next = bbase.ffd().ffm();
        assertNotEquals("back after two minutes: a new session", session, next);
        assertNotEquals("a new session, not the closed one", closed, next);
    }

    @Test
    public void theTarotPrizeIsReportedWhenThePageCloses() {
        TarotPokerActivity tarot = Robolectric.buildActivity(TarotPokerActivity.class).setup().get();
        records.clear();
        tarot.finish(); // StatsHelper → AppLogger → the usage recorder
        boolean reported = false;
        for (Map<String, Object> params : records) {
            reported |= params.containsValue(0f) && params.containsValue("0.0"); // no card picked: rate 0, value 0.0
        }
        assertTrue("the prize, its rate and value were recorded: " + records, reported);
    }

    @Test
    public void aSignInIsReportedThroughTheEventTracker() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CPLoginActivity.start(from, new LoginCPSourceParam("", LoginPlatform.GOOGLE));
        CPLoginActivity login = BoardFlow.open(CPLoginActivity.class, shadowOf(from).getNextStartedActivity());

        int before = recorded.get();
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertTrue(BoardFlow.waitFor(login::isFinishing, 10000));
        // EventTracker.reportStatus and reportEvent, each through the page's reporter (AppLogger)
        assertTrue("the sign-in's status and event were recorded", recorded.get() - before >= 2);
    }

    @Test
    public void uncaughtExceptionIsRecordedByTheCrashHandler() throws Exception {
        ShadowLog.clear();

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("dice table broke");
        }, "crashing-worker");
        worker.start();
        worker.join();

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= item.type == Log.INFO && item.msg.contains("java.lang.IllegalStateException")
                    && item.msg.contains("dice table broke");
        }
        assertTrue("the crash report names the exception", logged);
    }

    @Test
    public void aCrashIsHandedOnToTheHandlerThatWasThereBefore() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> before = new CopyOnWriteArrayList<>();
        List<Throwable> reported = new CopyOnWriteArrayList<>();
        try {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> before.add(e));
            CrashHandler.init(RuntimeEnvironment.getApplication(), info -> reported.add(info.getThrowable()), false);

            IllegalStateException crash = new IllegalStateException("dice table broke");
            Thread worker = new Thread(() -> {
                throw crash;
            });
            worker.start();
            worker.join();

            assertEquals("the crash handler's callback got it", Collections.singletonList(crash), reported);
            assertEquals("then the handler before it", Collections.singletonList(crash), before);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void buglyInitializerIsStartedByTheFramework() {
        // bbase installs its components by name once the user consented; the Bugly one is started with them
        assertNotNull("the crash reporter's initializer was started", BuglyInitializer.getInstance());
    }
}
