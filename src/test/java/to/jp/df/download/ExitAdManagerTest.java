package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;
import feka.game.coins.launch.CPExitFragment;

/** The exit ad: ExitAdManager loads the exit placement and shows it as a popup with the app's exit page. */
@RunWith(RobolectricTestRunner.class)
public class ExitAdManagerTest {
    private GameServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() {
        server = GameServer.start();
        MediationFlow.consentAndStartAds();
    }

    @After
    public void stop() {
        server.stop();
    }

    private PopupMaterialManager.PopupCallback record(String prefix) {
        return new PopupMaterialManager.PopupCallback() {
            @Override
            public void onDismissed() {
                events.add(prefix + " dismissed");
            }

            @Override
            public void onShown() {
                events.add(prefix + " shown");
            }
        };
    }

    @Test
    public void theExitAdLoadsShowsWithTheExitPageAndTellsItsClose() {
        ExitAdManager exit = ExitAdManager.getInstance();
        assertTrue("the app hands over its exit page", exit.getFragment() instanceof CPExitFragment);

        exit.setCallback(record("load"));
        exit.load();
        assertTrue(MediationFlow.waitFor(() -> events.contains("load shown"), 5000));
        assertTrue(exit.isReady());

        MediationFlow.screen();
        exit.setLifecycleCallback(record("popup"));
        exit.setCloseListener(() -> events.add("close"));
        exit.show();
        Dialog ad = MediationFlow.shownAd(5000);
        assertNotNull("the exit ad shows", ad);
        assertTrue(MediationFlow.texts(ad.getWindow().getDecorView()).contains("full screen video 3011001"));

        ad.dismiss();
        MediationFlow.idle();
        assertEquals(List.of("load shown", "popup shown", "close"), events);
    }

    // No source has an exit ad: the load tells its callback the ad is dismissed, and asked to show anyway the exit
    // ad shows nothing and tells the page it is dismissed, so the app can leave.
    @Test
    public void withoutAnExitAdTheLoadAndTheShowReportItDismissed() {
        ExitAdManager exit = ExitAdManager.getInstance();
        AdMediator.mediationManager.setBackupMediationConfig(exit.getMaterial().getDavinciId(),
                "{\"sources\":[{\"ssp\":109,\"placement\":\"0\",\"priority\":1,\"app\":{\"\":\"530100001\"}}]}");
        exit.setCallback(record("load"));
        exit.load();
        assertTrue(MediationFlow.waitFor(() -> !events.isEmpty(), 5000));
        assertFalse(exit.isReady());

        MediationFlow.screen();
        exit.setLifecycleCallback(record("popup"));
        exit.show();
        MediationFlow.idle();
        assertEquals(List.of("load dismissed", "popup dismissed"), events);
        assertNull(MediationFlow.shownAd(200));
    }
}
