package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import app.components.CPLoginActivity;
import feka.game.coins.R;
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

    /** Opens the login page for the platform, as the program does, and lets the platform's page answer. */
    private static CPLoginActivity signIn(int platformResult) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CPLoginActivity.start(from, new LoginCPSourceParam("", LoginPlatform.GOOGLE));
        CPLoginActivity login = BoardFlow.open(CPLoginActivity.class, shadowOf(from).getNextStartedActivity());
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, platformResult, new Intent());
        return login;
    }

    private static boolean failedAndClosed(CPLoginActivity login) {
        return BoardFlow.waitFor(() -> login.isFinishing()
                && login.getString(R.string.trd_login_failed).equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void aCancelledPlatformSignInAsksNoServerAndKeepsTheSession() {
        UserSession.INSTANCE.setToken("anonymous");
        CPLoginActivity login = signIn(Activity.RESULT_CANCELED);
        assertTrue("the player is told and the page closes", failedAndClosed(login));
        assertFalse(server.requests().contains(ScreenEndpoints.AUTH + "login/v3"));
        assertEquals("anonymous", UserSession.INSTANCE.getToken());
    }

    @Test
    public void aLoginTheServerRefusesOrAnswersWithoutATokenKeepsTheSession() {
        UserSession.INSTANCE.setToken("anonymous");
        server.on(ScreenEndpoints.AUTH + "login/v3", (r, s) -> {
            throw new GameServer.ApiError(4003, "account refused");
        });
        assertTrue("a refused login fails", failedAndClosed(signIn(Activity.RESULT_OK)));
        assertEquals("anonymous", UserSession.INSTANCE.getToken());

        ShadowToast.reset();
        server.on(ScreenEndpoints.AUTH + "login/v3", (r, s) -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("error_code", 0);
            answer.put("user_id", "u1");
            answer.put("auth_token", "");
            answer.put("login_type", 1);
            return answer;
        });
        assertTrue("an answer without a token fails", failedAndClosed(signIn(Activity.RESULT_OK)));
        assertEquals("anonymous", UserSession.INSTANCE.getToken());
    }
}
