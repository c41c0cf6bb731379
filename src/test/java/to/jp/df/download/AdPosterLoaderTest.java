package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;

import com.daltedex.business.func.carrack.BBaseMaterialViewCompat;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.impl.MaterialCarrierActivity;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.LoadTimeTracker;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.sdk.PlatformRegistry;

import app.components.DailySignActivity;

import feka.game.coins.box.TreasureBoxBonusPop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import feka.game.coins.R;
import gameserver.GameServer;
import kotlin.Unit;

/** The game's ad calls through AdPosterLoader, down the mediation to the vendor SDK stand-ins and back. */
@RunWith(RobolectricTestRunner.class)
public class AdPosterLoaderTest {
    private GameServer server;
    private final List<String> events = new ArrayList<>();
    /**
     * The pages and pops the ads show over, held for the whole test: the mediation keeps the resumed page only
     * weakly (and shows a popup in its own relay page when that page is gone), so a collected page would change
     * what shows.
     */
    private final List<Object> held = new ArrayList<>();

    private Activity screen() {
        Activity screen = MediationFlow.screen();
        held.add(screen);
        return screen;
    }

    @Before
    public void start() {
        server = GameServer.start();
        MediationFlow.consentAndStartAds();
    }

    @After
    public void stop() {
        server.stop();
    }

    private Unit event(String name) {
        events.add(name);
        return Unit.INSTANCE;
    }

    private void showReward(Activity screen) {
        AdPosterLoader.INSTANCE.showIncentive(screen, AdIdConverter.INSTANCE.getAdId(0),
                () -> event("start"),
                shown -> event("result " + shown),
                () -> event("close"),
                () -> event("reward"),
                () -> event("dismiss"));
    }

    @Test
    public void theBoardsRewardVideoPlaysAndRewardsWhenClosed() {
        // the call the board's dice button (CPDiceBtn.tryToReward) makes
        showReward(screen());

        Dialog ad = MediationFlow.shownAd(5000);
        assertNotNull("the reward video shows", ad);
        assertTrue(MediationFlow.texts(ad.getWindow().getDecorView()).contains("reward video 3001001"));
        assertEquals(List.of("start", "result true"), events);

        ad.dismiss();
        MediationFlow.idle();
        assertEquals(List.of("start", "result true", "close", "reward"), events);
    }

    @Test
    public void theRewardVideosLoadTimeIsTheTimeItsLoadTook() {
        long asked = SystemClock.elapsedRealtime();
        showReward(screen());
        assertNotNull("the reward video shows", MediationFlow.shownAd(5000));

        long took = LoadTimeTracker.getLastDuration(AdIdConverter.INSTANCE.getAdId(0), "3001001");
        assertTrue("recorded " + took + " ms", took >= 0 && took <= SystemClock.elapsedRealtime() - asked);
    }

    @Test
    public void aSourceWithoutAdHandsOverToTheNextOne() {
        // first source: a placement the Kuaishou SDK has no ad for; second: Sigmob
        AdMediator.mediationManager.setBackupMediationConfig(AdIdConverter.INSTANCE.getAdId(0),
                "{\"sources\":[{\"ssp\":109,\"placement\":\"0\",\"priority\":1,\"app\":{\"\":\"530100001\"}},"
                        + "{\"ssp\":121,\"placement\":\"s3001009\",\"priority\":2,\"app\":{\"\":\"6010\"}}]}");
        showReward(screen());

        Dialog ad = MediationFlow.shownAd(5000);
        assertNotNull("the second source's video shows", ad);
        assertTrue(MediationFlow.texts(ad.getWindow().getDecorView()).contains("reward video s3001009"));
        ad.dismiss();
        MediationFlow.idle();
        assertEquals(List.of("start", "result true", "close", "reward"), events);
    }

    @Test
    public void sourcesAreAskedByTheirPriorityNotByTheirPlaceInTheConfig() {
        // both sources have an ad; Sigmob is listed first but Kuaishou has the better (lower) priority
        AdMediator.mediationManager.setBackupMediationConfig(AdIdConverter.INSTANCE.getAdId(0),
                "{\"sources\":[{\"ssp\":121,\"placement\":\"s3001009\",\"priority\":2,\"app\":{\"\":\"6010\"}},"
                        + "{\"ssp\":109,\"placement\":\"3001001\",\"priority\":1,\"app\":{\"\":\"530100001\"}}]}");
        showReward(screen());

        Dialog ad = MediationFlow.shownAd(5000);
        assertNotNull(ad);
        assertTrue(MediationFlow.texts(ad.getWindow().getDecorView()).contains("reward video 3001001"));
    }

    @Test
    public void whenNoSourceHasAnAdTheCallerHearsItAndNothingShows() {
        AdMediator.mediationManager.setBackupMediationConfig(AdIdConverter.INSTANCE.getAdId(0),
                "{\"sources\":[{\"ssp\":109,\"placement\":\"0\",\"priority\":1,\"app\":{\"\":\"530100001\"}},"
                        + "{\"ssp\":109,\"placement\":\"-3\",\"priority\":2,\"app\":{\"\":\"530100001\"}}]}");
        showReward(screen());

        assertTrue(MediationFlow.waitFor(() -> events.contains("result false"), 5000));
        assertEquals(List.of("start", "result false"), events);
        assertEquals(null, MediationFlow.shownAd(200));
    }

    @Test
    public void thePopupAfterAClaimShowsWhenTheTreasureBoxPopCloses() {
        Integer popup = AdIdConverter.INSTANCE.getAdId(1);
        TreasureBoxBonusPop pop = new TreasureBoxBonusPop(screen(), null);
        held.add(pop);
        assertTrue("the pop preloads the popup", MediationFlow.waitFor(() -> MaterialPreloader.INSTANCE.isLoaded(popup), 5000));

        pop.dismiss();
        Dialog ad = MediationFlow.shownAd(5000);
        assertNotNull("the popup shows", ad);
        assertTrue(MediationFlow.texts(ad.getWindow().getDecorView()).contains("full screen video 3002001"));

        ad.dismiss();
    }

    @Test
    public void aGdtPopupIsHandedToTheMediationsOwnPage() {
        // the popup after a claim, served by GDT: a native ad, which the mediation shows in MaterialCarrierActivity.
        // The page itself can't build it: GDT's media view and the page's CTA are looked up by tags that are both
        // hidden (""), so the CTA button is taken for the media view.
        Integer popup = AdIdConverter.INSTANCE.getAdId(1);
        AdMediator.mediationManager.setBackupMediationConfig(popup,
                "{\"sources\":[{\"ssp\":101,\"placement\":\"7003002\",\"priority\":1,\"app\":{\"\":\"1101003\"}}]}");
        TreasureBoxBonusPop pop = new TreasureBoxBonusPop(screen(), null);
        held.add(pop);
        assertTrue("the pop preloads the popup", MediationFlow.waitFor(() -> MaterialPreloader.INSTANCE.isLoaded(popup), 5000));

        pop.dismiss();
        Intent[] started = new Intent[1];
        assertTrue("the mediation opens its page", MediationFlow.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && MaterialCarrierActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        }, 5000));
        IMaterial ad = MediationManager.getInstance().withDrawMaterial(started[0].getLongExtra(MaterialCarrierActivity.EXTRA_MATERIAL_ID, 0));
        assertEquals(PlatformRegistry.SSP_TC, ((MaterialImpl) ad).getSSPId());
    }

    @Test
    public void theEmbeddedAdComesFromGdtWhenKuaishouHasNone() {
        // the daily sign-in's embedded slot: Kuaishou has no ad for placement "0", so its second source, GDT, fills it
        AdMediator.mediationManager.setBackupMediationConfig(AdIdConverter.INSTANCE.getAdId(2),
                "{\"sources\":[{\"ssp\":109,\"placement\":\"0\",\"priority\":1,\"app\":{\"\":\"530100001\"}},"
                        + "{\"ssp\":101,\"placement\":\"7003003\",\"priority\":2,\"app\":{\"\":\"1101003\"}}]}");
        DailySignActivity sign = Robolectric.buildActivity(DailySignActivity.class).setup().get();
        BBaseMaterialViewCompat adView = sign.findViewById(R.id.adView);

        assertTrue("GDT's ad fills the page's ad view",
                MediationFlow.waitFor(() -> MediationFlow.texts(adView).contains("ad 7003003"), 5000));
    }

    @Test
    public void theDailySignInShowsItsEmbeddedAdInItsPage() {
        DailySignActivity sign = Robolectric.buildActivity(DailySignActivity.class).setup().get();
        BBaseMaterialViewCompat adView = sign.findViewById(R.id.adView);

        assertTrue("the embedded ad fills the page's ad view",
                MediationFlow.waitFor(() -> MediationFlow.texts(adView).contains("ad 3003001"), 5000));
        assertTrue("its frame shows", sign.findViewById(R.id.adRoot).isShown());
    }
}
