package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.components.CPMainActivity;
import app.components.LaunchActivity;
import feka.game.coins.R;
import gameserver.GameServer;
import gameserver.StorageEndpoints;
import to.jp.df.download.ActivationState;
import to.jp.df.download.BaseStore;
import to.jp.df.download.HouseLevelInfo;
import to.jp.df.download.RewardStore;
import to.jp.df.download.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class LaunchToHomeTest {
    private static final String MONOPOLY = "/game/coinplus/walking/monopoly/";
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
    public void agreeingOpensTheHomeBoardFilledFromTheServer() {
        RewardStore.INSTANCE.setItems(null);
        CPMainActivity main = StartFlow.launchAndAgree();

        // the board asks the server for its data as it shows
        assertTrue("server asked " + server.requests(), StartFlow.waitFor(() -> server.requests().containsAll(
                Arrays.asList(MONOPOLY + "dice_info", MONOPOLY + "my_house", MONOPOLY + "house_list",
                        MONOPOLY + "game_config_v2")), 10000));
        assertTrue(main.findViewById(R.id.view_home_chessboard).isShown());
        assertTrue(main.findViewById(R.id.btn_dice).isShown());
        // the houses the server answered are what the home page's house entrance reads
        assertTrue(StartFlow.waitFor(() -> RewardStore.INSTANCE.getItems() != null, 5000));
        List<HouseLevelInfo> houses = RewardStore.INSTANCE.getItems();
        assertEquals(3, houses.size());
        assertEquals(3, houses.get(2).getLevel());
        // the consent started the framework, which activated the device: the token the server handed out is kept
        assertTrue(StartFlow.waitFor(() -> ActivationState.getToken(main) != null, 10000));
        assertEquals(server.state().get(StorageEndpoints.TOKENS, new java.util.HashMap<String, String>()).values()
                .iterator().next(), ActivationState.getToken(main));
    }

    @Test
    public void closingTheConsentDialogLeavesWithoutTheMainPage() {
        StartFlow.notConsentedYet();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.iv_close).performClick();
        StartFlow.idle();

        assertTrue(launch.isFinishing());
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void aReturningUserGoesToTheMainPageWhenTheSplashEnds() {
        StartFlow.launchAndAgree();
        // what the first start stores from the server's answers (the board, the device's token) shares the flag's
        // hidden key: the flag is set once the server has had no request for half a second
        assertTrue(StartFlow.waitFor(StartFlow.quiet(server, 500), 10000));
        ShadowDialog.reset();
        // the agreement's flag as the agreement left it: the app's other flags share its hidden key
        BaseStore.createDefault().putBoolean(StringDecoder.decode(""), true);

        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertNull("no consent dialog the second time", ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(CPMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
