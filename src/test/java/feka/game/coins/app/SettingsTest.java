package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.components.CPMainActivity;
import app.components.CPLoginActivity;
import app.components.CPSettingsActivity;
import app.components.CPWebActivity;
import app.components.PopupActivity;
import feka.game.coins.R;
import gameserver.GameServer;
import gameserver.ScreenEndpoints;
import to.jp.df.download.AntiAddictionManager;
import to.jp.df.download.FlagPrefs;
import to.jp.df.download.RewardManager;
import to.jp.df.download.StringDecoder;
import to.jp.df.download.UserSession;
import to.jp.df.download.VerifiedDialog;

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

    private static CPSettingsActivity settings() {
        ShadowDialog.reset();
        return Robolectric.buildActivity(CPSettingsActivity.class).setup().get();
    }

    @Test
    public void redeemAsksTheBalanceThenOpensTheRedeemPop() {
        RewardManager.INSTANCE.setFlag(false);
        CPSettingsActivity settings = settings();

        settings.findViewById(R.id.item_redeem).performClick();

        assertNotNull("the server's balance says no cash-out: the redeem pop",
                ScreensFlow.startedPage(settings, PopupActivity.class, 10000));
        assertTrue(server.requests().contains(ScreenEndpoints.MONOPOLY + "balance_info"));
    }

    @Test
    public void clearingDataAsksTwiceThenCloses() {
        CPSettingsActivity settings = settings();
        settings.findViewById(R.id.item_clear_data).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(settings.getString(R.string.clear_data_tips_second),
                ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void customerServiceWritesInThePlayersMailApp() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "org.example.mail";
        CPSettingsActivity settings = settings();
        // the one mail app answers the intent the page asks for (its action and address are hidden: "")
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(
                new Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode(""))), mail);

        settings.findViewById(R.id.item_custom_service).performClick();

        Intent compose = shadowOf(settings).getNextStartedActivity();
        assertNotNull("the mail app opens", compose);
        assertEquals("org.example.mail", compose.getPackage());
    }

    @Test
    public void theVerifiedRowOpensItsDialogWhichRefusesABadId() {
        CPSettingsActivity settings = settings();
        settings.findViewById(R.id.item_verified).performClick();
        Dialog verified = ShadowDialog.getLatestDialog();
        assertTrue("the dialog opens (it asks AntiAddictionManager whether the player is verified)",
                verified instanceof VerifiedDialog && verified.isShowing());

        ((EditText) verified.findViewById(R.id.et_name)).setText("Li Lei");
        ((EditText) verified.findViewById(R.id.et_user_id)).setText("12345");
        verified.findViewById(R.id.tv_ok).performClick();
        StartFlow.idle();
        assertEquals(settings.getString(R.string.input_error), ShadowToast.getTextOfLatestToast());
        assertTrue(verified.isShowing());
        assertFalse(AntiAddictionManager.isVerified());
    }

    @Test
    public void thePageShowsTheAppsVersion() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.4.5";
        CPSettingsActivity settings = settings();
        assertEquals("3.4.5", ScreensFlow.text(settings.getWindow().getDecorView(), R.id.tv_app_version));
    }

    @Test
    public void thePlayersHeadOpensTheLogin() {
        CPSettingsActivity settings = settings();
        settings.findViewById(R.id.imgv_user_head).performClick();
        assertNotNull(ScreensFlow.startedPage(settings, CPLoginActivity.class, 2000));
    }

    @Test
    public void logOutNeedsTheNetworkAndASessionTheServerWillNotEndIsKept() {
        UserSession.INSTANCE.setToken("signed-in");
        CPSettingsActivity settings = settings();
        ConnectivityManager network = settings.getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(null);
        settings.findViewById(R.id.item_log_out).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_confirm).performClick();
        StartFlow.idle();
        assertEquals("no network: the player is told", settings.getString(R.string.network_error),
                ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains(ScreenEndpoints.AUTH + "logout/v3"));

        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server.on(ScreenEndpoints.AUTH + "logout/v3", (r, s) -> {
            throw new GameServer.ApiError(4002, "try later");
        });
        confirm.findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue("the refusal is told", BoardFlow.waitFor(() ->
                settings.getString(R.string.trd_login_failed).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(server.requests().contains(ScreenEndpoints.AUTH + "logout/v3"));
        assertEquals("the session is kept", "signed-in", UserSession.INSTANCE.getToken());
    }

    @Test
    public void redeemOpensTheRedeemPageOnceTheServerAllowsCashOutAndThenAsksNoMore() {
        boolean before = RewardManager.INSTANCE.isFlag(); // kept for the process: given back at the end
        RewardManager.INSTANCE.setFlag(false);
        try {
            cashOutOpensTheRedeemPage();
        } finally {
            RewardManager.INSTANCE.setFlag(before);
        }
    }

    private void cashOutOpensTheRedeemPage() {
        server.on(ScreenEndpoints.MONOPOLY + "balance_info", (r, s) -> {
            Map<String, Object> balance = new LinkedHashMap<>();
            balance.put("coins_balance", 0);
            balance.put("pcoin_balance", 0f);
            balance.put("show_withdraw", true);
            return balance;
        });
        CPSettingsActivity settings = settings();

        settings.findViewById(R.id.item_redeem).performClick();
        assertNotNull("cash-out allowed: the redeem page", ScreensFlow.startedPage(settings, CPWebActivity.class, 10000));
        int asked = Collections.frequency(server.requests(), ScreenEndpoints.MONOPOLY + "balance_info");

        settings.findViewById(R.id.item_redeem).performClick();
        assertTrue("the kept answer opens the page at once",
                BoardFlow.startedPage(shadowOf(settings).getNextStartedActivity(), CPWebActivity.class));
        assertEquals(asked, Collections.frequency(server.requests(), ScreenEndpoints.MONOPOLY + "balance_info"));
    }

    private static ResolveInfo mailApp(String pkg) {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = pkg;
        mail.activityInfo.name = pkg + ".Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = pkg;
        return mail;
    }

    @Test
    public void customerServiceWithoutAMailAppSaysSoAndWithSeveralLetsThePlayerPick() {
        CPSettingsActivity settings = settings();
        settings.findViewById(R.id.item_custom_service).performClick();
        StartFlow.idle();
        assertTrue("no mail app: the player is told", String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith(settings.getString(R.string.feedback_error)));
        assertEquals(null, shadowOf(settings).getNextStartedActivity());

        Intent ask = new Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")));
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(ask, mailApp("org.example.mail"));
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(ask, mailApp("org.example.post"));
        settings.findViewById(R.id.item_custom_service).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue("two mail apps: the player picks", chooser != null && chooser.isShowing());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        RecyclerView apps = chooser.findViewById(R.id.recycler_view);
        BoardFlow.pass(300);
        apps.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent compose = shadowOf(settings).getNextStartedActivity();
        assertEquals("the picked app writes the mail", "org.example.post", compose.getPackage());
        assertFalse(chooser.isShowing());
    }
}
