package app.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import feka.game.coins.R;
import gameserver.GameServer;
import to.jp.df.download.AdMediator;
import to.jp.df.download.MediationFlow;
import to.jp.df.download.MediationHolder;

/** The lucky-windmill loading page: loads the "luckwind" popup, shows it after at least 2 s, reports to its listener. */
@RunWith(RobolectricTestRunner.class)
public class LuckyWindmillLoadActivityTest {
    private static final int LUCKWIND = 3013;
    private GameServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() {
        server = GameServer.start();
        MediationFlow.consentAndStartAds();
        MediationHolder.setListener(new MediationHolder.Callback2() {
            @Override
            public void onLoaded() {
                events.add("loaded");
            }

            @Override
            public void onFailed() {
                events.add("failed");
            }

            @Override
            public void onShown() {
                events.add("shown");
            }

            @Override
            public void onClicked() {
                events.add("clicked");
            }

            @Override
            public void onClosed() {
                events.add("closed");
            }

            @Override
            public void onRewarded() {
                events.add("rewarded");
            }
        });
    }

    @After
    public void stop() {
        MediationHolder.setListener(null);
        server.stop();
    }

    private ActivityController<LuckyWindmillLoadActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckyWindmillLoadActivity.class);
        intent.putExtra(LuckyWindmillLoadActivity.EXTRA_MATERIAL_ID, LUCKWIND);
        return Robolectric.buildActivity(LuckyWindmillLoadActivity.class, intent).setup();
    }

    @Test
    public void thePageShowsTheLoadedPopupAfterItsWaitAndReportsEachStep() {
        ActivityController<LuckyWindmillLoadActivity> page = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog ad = MediationFlow.shownAd(5000);
        assertNotNull("the popup shows", ad);
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        assertEquals(List.of("loaded", "shown", "rewarded"), events);

        adContent(ad.getWindow().getDecorView()).performClick();
        MediationFlow.idle();
        assertEquals(List.of("loaded", "shown", "rewarded", "clicked"), events);

        ad.dismiss();
        MediationFlow.idle();
        assertEquals(List.of("loaded", "shown", "rewarded", "clicked", "closed"), events);
    }

    @Test
    public void leavingWhileThePopupLoadsReportsNoReward() {
        ActivityController<LuckyWindmillLoadActivity> page = open();
        page.get().onBackPressed();
        page.pause().stop().destroy();
        MediationFlow.idle();
        assertTrue(page.get().isFinishing());
        assertEquals(List.of("loaded"), events);
    }

    /** The ad's content in the vendor stand-in's dialog (a text that is not its close button): a tap is an ad click. */
    private static View adContent(View view) {
        if (view instanceof android.widget.TextView && !(view instanceof android.widget.Button)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = adContent(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void withoutAdThePageOffersARetryWhichReportsTheFailure() {
        AdMediator.mediationManager.setBackupMediationConfig(LUCKWIND,
                "{\"sources\":[{\"ssp\":109,\"placement\":\"0\",\"priority\":1,\"app\":{\"\":\"530100001\"}}]}");
        ActivityController<LuckyWindmillLoadActivity> page = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View failView = page.get().findViewById(R.id.load_fail_view);
        assertTrue(MediationFlow.waitFor(() -> failView.getVisibility() == View.VISIBLE, 5000));

        page.get().findViewById(R.id.btn_try_again).performClick();
        MediationFlow.idle();
        assertEquals(List.of("loaded", "failed"), events);
        assertEquals(View.GONE, failView.getVisibility());
    }
}
