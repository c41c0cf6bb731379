package to.jp.df.download;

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
        server = GameServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The tracker's method that made the record being recorded, "" for the program's other usage events. */
    private static String maker() {
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (frame.getClassName().startsWith(AppLifecycleTracker.class.getName())
                    || frame.getClassName().equals(ActivityTracker.class.getName())) {
                return frame.getMethodName();
            }
        }
        return "";
    }

    @Test
    public void aRewardVideosLoadAndThePagesOfAVisitReachTheUsageRecorder() {
        // listens from the framework's start on consent, before the start preloads the reward video
        bbase.tasks.add(new PushTask() {
            @Override
            public void run() {
                bbase.usage().addRecordListener((category, action, params) -> makers.add(maker()));
            }
        });
        CPMainActivity main = StartFlow.launchAndAgree();
        assertTrue("the device activated", MediationFlow.waitFor(() -> ActivationState.getToken(main) != null, 10000));

        // the call the board's dice button makes
        AdPosterLoader.INSTANCE.showIncentive(main, AdIdConverter.INSTANCE.getAdId(0), () -> Unit.INSTANCE,
                shown -> Unit.INSTANCE, () -> Unit.INSTANCE, () -> Unit.INSTANCE, () -> Unit.INSTANCE);
        assertNotNull("the reward video shows", MediationFlow.shownAd(5000));
        assertTrue("the mediation's load record: " + makers, makers.contains("recordStatistic"));

        StartFlow.leave();
        assertTrue("the first page's statistics: " + makers, makers.contains("onActivityStopped"));
        assertTrue("the visit's pages: " + makers, makers.contains("reportRecords"));
    }
}
