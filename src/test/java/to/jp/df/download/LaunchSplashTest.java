package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.components.CPMainActivity;
import app.components.LaunchActivity;
import feka.game.coins.R;
import gameserver.GameServer;

/** The splash ad at the app's start: the launch page shows the "enterskip" placement, then opens the game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchSplashTest {
    private GameServer server;

    @Before
    public void start() {
        server = GameServer.start();
        MediationFlow.consentAndStartAds();
        // the user agreed at an earlier start (what the consent dialog stores)
        BaseStore.createDefault().putBoolean(StringDecoder.decode(""), true);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theSplashShowsOnTheLaunchPageWhichThenOpensTheGame() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ViewGroup container = launch.findViewById(R.id.splash_container);
        assertTrue("the splash ad is in its container", MediationFlow.waitFor(() ->
                MediationFlow.texts(container).contains("splash ad 887301201"), 5000));

        Intent next = shadowOf(launch).getNextStartedActivity();
        assertNotNull("the launch page opens the game", next);
        assertEquals("the launch page opens the game", CPMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
