package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.components.CPMainActivity;
import app.components.CPSettingsActivity;
import feka.game.coins.R;
import gameserver.GameServer;
import gameserver.ScreenEndpoints;
import to.jp.df.download.FlagPrefs;
import to.jp.df.download.UserSession;

/** Issue 8, settings: from the home's settings button, switch the music off, then log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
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
    public void theMusicSwitchIsKeptAndLogOutEndsTheSession() {
        CPMainActivity main = StartFlow.launchAndAgree();
        main.findViewById(R.id.imgv_main_home_setting).performClick();
        Intent page = ScreensFlow.startedPage(main, CPSettingsActivity.class, 5000);
        assertNotNull("the button opens the settings", page);
        CPSettingsActivity settings = BoardFlow.open(CPSettingsActivity.class, page);

        SwitchCompat music = settings.findViewById(R.id.switch_music);
        boolean on = music.isChecked();
        music.performClick();
        assertEquals("the music setting is stored", !on, FlagPrefs.INSTANCE.getFirstFlag());

        // the session's flag and account share one hidden key (""), so the page cannot tell a logged-in player
        // and hides the log-out item; its click listener is the nearest point where logging out runs
        settings.findViewById(R.id.item_log_out).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("log out asks first", confirm != null && confirm.isShowing());
        confirm.findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue("logout/v3 ends the session", BoardFlow.waitFor(
                () -> server.requests().contains(ScreenEndpoints.AUTH + "logout/v3"), 10000));
        assertTrue("the server's anonymous token is kept", BoardFlow.waitFor(() ->
                server.state().get(ScreenEndpoints.AUTH_TOKEN, "").equals(UserSession.INSTANCE.getToken()), 5000));
    }
}
