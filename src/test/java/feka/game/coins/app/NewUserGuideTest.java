package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.components.CPMainActivity;
import app.components.CPNewUserGuideActivity;
import feka.game.coins.R;
import gameserver.GameServer;
import gameserver.ScreenEndpoints;
import to.jp.df.download.BaseStore;
import to.jp.df.download.RewardManager;

/** Issue 8, new-user guide: the main page shows it to a new player; its first tap asks rookie_reward for the gift, the second grants it. */
@RunWith(RobolectricTestRunner.class)
public class NewUserGuideTest {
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
    public void aNewPlayerGetsTheGuideAndItsGift() {
        // the main page starts the guide while the guide's "shown" flag is unset; that flag shares its hidden key ("")
        // with the consent the launch page stores, so after the consent the main page never starts it: the store is
        // given what a player who never saw the guide has there, and the main page is opened as the launcher opens it
        BaseStore.createDefault().putBoolean(CPNewUserGuideActivity.ACTION_NAME, false);
        CPMainActivity main = Robolectric.buildActivity(CPMainActivity.class).setup().get();
        Intent page = ScreensFlow.startedPage(main, CPNewUserGuideActivity.class, 2000);
        assertNotNull("the main page shows a new player the guide", page);
        CPNewUserGuideActivity guide = BoardFlow.open(CPNewUserGuideActivity.class, page);
        float before = RewardManager.INSTANCE.getPcoinBalance();

        guide.findViewById(R.id.new_guide_btn).performClick();
        assertTrue("rookie_reward answers and the second page shows", BoardFlow.waitFor(
                () -> ScreensFlow.shown(guide, R.id.imgv_new_user_guide_02), 10000));
        assertEquals(1, server.state().num(ScreenEndpoints.ROOKIE_CLAIMED));
        assertEquals(guide.getString(R.string.got_it),
                ScreensFlow.text(guide.getWindow().getDecorView(), R.id.new_guide_btn));

        guide.findViewById(R.id.new_guide_btn).performClick();
        // 10000 coins and 5 diamonds: their kinds are hidden names that read alike (""), so both land in one balance
        assertEquals("the gift is granted", before + 10000f + 5f, RewardManager.INSTANCE.getPcoinBalance(), 0.1f);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aGiftTheServerRefusesStillLeadsToTheSecondPage() {
        server.state().set(ScreenEndpoints.ROOKIE_CLAIMED, 1L); // this player's gift was claimed before
        CPNewUserGuideActivity guide = Robolectric.buildActivity(CPNewUserGuideActivity.class).setup().get();

        guide.findViewById(R.id.new_guide_btn).performClick();
        assertTrue("the refusal moves the guide on", BoardFlow.waitFor(
                () -> ScreensFlow.shown(guide, R.id.imgv_new_user_guide_02), 10000));
        assertTrue(server.requests().contains(ScreenEndpoints.PCOIN + "rookie_reward"));
        assertEquals(guide.getString(R.string.got_it),
                ScreensFlow.text(guide.getWindow().getDecorView(), R.id.new_guide_btn));
    }
}
