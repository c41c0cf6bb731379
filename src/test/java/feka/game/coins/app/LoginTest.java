package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.components.CPLoginActivity;
import feka.game.coins.login.model.bean.LoginCPSourceParam;
import feka.game.coins.login.model.bean.LoginPlatform;
import gameserver.GameServer;
import gameserver.ScreenEndpoints;
import to.jp.df.download.UserSession;

/** Issue 8, login: the login page signs in with the platform it is given, then logs into the game server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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
    public void thePlatformSignInLogsIntoTheServerAndClosesThePage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CPLoginActivity.start(from, new LoginCPSourceParam("", LoginPlatform.GOOGLE));
        CPLoginActivity login = BoardFlow.open(CPLoginActivity.class, shadowOf(from).getNextStartedActivity());

        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent()); // the platform's page answers
        assertTrue("login/v3 logs the player in and the page closes", BoardFlow.waitFor(login::isFinishing, 10000));
        assertEquals(LoginPlatform.GOOGLE.getAuthName(), server.state().get(ScreenEndpoints.ACCOUNT_TYPE, ""));
        // the session keeps its flag, user, account and token under hidden keys that read alike (all ""):
        // the token, written last, is what it holds
        assertEquals(server.state().get(ScreenEndpoints.AUTH_TOKEN, ""), UserSession.INSTANCE.getToken());
    }
}
