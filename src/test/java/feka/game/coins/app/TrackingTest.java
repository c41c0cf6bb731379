package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.components.DebugActivity;
import feka.game.coins.monopoly.dice.view.CPDiceBtn;
import gameserver.GameServer;
import to.jp.df.download.BuglyInitializer;
import to.jp.df.download.ClickTrackEvent;
import to.jp.df.download.EventEntry;
import to.jp.df.download.Sdk;
import to.jp.df.download.TrackManager;
import to.jp.df.download.TrackNode;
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

    @Before
    public void consent() {
        server = GameServer.start();
        bbase.fff.ffk();
        bbase.usage().addRecordListener((category, action, params) -> recorded.incrementAndGet());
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

        // the page goes: the session pauses and the chain is sent to the usage recorder
        int before = recorded.get();
        page.pause();
        idle(500);
        assertNull("the chain was sent", newest(ClickTrackEvent.class));
        assertTrue("the records reached the usage recorder", recorded.get() > before);
    }

    @Test
    public void theDiceButtonsTapIsReportedThroughTheAnalytics() {
        Activity board = Robolectric.buildActivity(Activity.class).setup().get();
        CPDiceBtn dice = new CPDiceBtn(board);
        board.setContentView(dice);

        int before = recorded.get();
        dice.performClick(); // EventLogger → bbase's analytics → Analytics → the usage SDK and its record listeners
        assertTrue("the tap was recorded", recorded.get() > before);
        assertTrue("the usage SDK that caches the records is started", Sdk.isInitialized());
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
    public void buglyInitializerIsStartedByTheFramework() {
        // bbase installs its components by name once the user consented; the Bugly one is started with them
        assertNotNull("the crash reporter's initializer was started", BuglyInitializer.getInstance());
    }
}
