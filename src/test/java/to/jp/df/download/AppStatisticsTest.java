package to.jp.df.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.daltedex.business.bbase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.components.CPMainActivity;
import feka.game.coins.app.StartFlow;
import gameserver.GameServer;
import kotlin.Unit;

/**
 * After the program's start and consent, the statistics AppLifecycleTracker makes reach the usage recorder. Their
 * names and keys are hidden (""), so each record is told by the tracker's part that made it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStatisticsTest {
    private final List<String> makers = new CopyOnWriteArrayList<>();
    private GameServer server;

    @Before
    public void start() {
        // one tracker a process, which each test's start initializes again: the pages that earlier tests in this JVM
        // left open would hold its task sessions
        ((List<?>) ReflectionHelpers.getField(AppLifecycleTracker.getInstance(), "activityTrackers")).clear();
        server = GameServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The tracker's class and method that made the record being recorded, "" for the program's other usage events. */
    private static String maker() {
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (frame.getClassName().startsWith(AppLifecycleTracker.class.getName())
                    || frame.getClassName().equals(ActivityTracker.class.getName())
                    || frame.getClassName().equals(TaskSession.class.getName())) {
                return frame.getClassName().replaceAll(".*[.$]", "") + "." + frame.getMethodName();
            }
        }
        return "";
    }

    @Test
    public void aRewardVideosLoadThePagesOfAVisitAndItsTaskSessionReachTheUsageRecorder() {
        // listens from the framework's start on consent, before the start preloads the reward video
        bbase.tasks.add(new PushTask() {
            @Override
            public void run() {
                bbase.usage().addRecordListener((category, action, params) -> makers.add(maker()));
            }
        });
        CPMainActivity main = StartFlow.launchAndAgree();
        assertTrue("the device activated", MediationFlow.waitFor(() -> ActivationState.getToken(main) != null, 10000));
        assertTrue("the app shows a page", AppLifecycleTracker.getInstance().isForeground());

        // the call the board's dice button makes
        AdPosterLoader.INSTANCE.showIncentive(main, AdIdConverter.INSTANCE.getAdId(0), () -> Unit.INSTANCE,
                shown -> Unit.INSTANCE, () -> Unit.INSTANCE, () -> Unit.INSTANCE, () -> Unit.INSTANCE);
        assertNotNull("the reward video shows", MediationFlow.shownAd(5000));
        assertTrue("the mediation's load record: " + makers, makers.contains("AppLifecycleTracker.recordStatistic"));

        StartFlow.leave();
        assertFalse("the app went to the back", AppLifecycleTracker.getInstance().isForeground());
        assertTrue("the first page's statistics: " + makers, makers.contains("LifecycleTracker.onActivityStopped"));
        assertTrue("the visit's pages: " + makers, makers.contains("ActivityTracker.reportRecords"));
        assertFalse("the task session goes on while its main page lives: " + makers,
                makers.contains("TaskSession.onActivityStopped"));

        StartFlow.end();
        assertTrue("the task session's pages: " + makers, makers.contains("TaskSession.onActivityStopped"));
    }
}
