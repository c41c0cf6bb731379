package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.components.CPMainActivity;
import app.components.DailySignActivity;
import app.components.PopupActivity;
import feka.game.coins.R;
import feka.game.coins.common.CommonEventMsg;
import gameserver.GameServer;
import gameserver.ScreenEndpoints;

/** Issue 7, daily sign-in: from the home's check-in entry, the 7-day grid, then signing today. */
@RunWith(RobolectricTestRunner.class)
public class DailySignTest {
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
    public void theCheckInEntryShowsTheWeekAndSignsToday() {
        CPMainActivity main = StartFlow.launchAndAgree();
        main.findViewById(R.id.bottom_item_check_in).performClick();
        Intent page = ScreensFlow.startedPage(main, DailySignActivity.class, 10000);
        assertNotNull("the entry opens the daily sign-in", page);
        DailySignActivity sign = BoardFlow.open(DailySignActivity.class, page);
        View day1 = sign.findViewById(R.id.view_sign_day_one);
        assertTrue("checkin/info fills the week", BoardFlow.waitFor(
                () -> !ScreensFlow.text(day1, R.id.tv_diamonds).isEmpty(), 10000));

        ScreensFlow.Posted<CommonEventMsg> posted = new ScreensFlow.Posted<>(CommonEventMsg.class);
        sign.findViewById(R.id.tv_sign_check_in).performClick();
        assertTrue("checkin/submit signs the first day", BoardFlow.waitFor(
                () -> server.state().num(ScreenEndpoints.SIGN_TOTAL) == ScreenEndpoints.SIGN_PRIZES[0], 10000));
        assertNotNull("the prize pops up", ScreensFlow.startedPage(sign, PopupActivity.class, 5000));
        assertTrue(posted.events.contains(CommonEventMsg.DAILY_SIGN_SUCCESS));
        assertFalse("today cannot be signed twice", sign.findViewById(R.id.tv_sign_check_in).isEnabled());
        assertTrue("today shows as signed", ScreensFlow.shown(day1, R.id.imgv_sign_check));
        posted.stop();
    }

    private boolean submitAsked() {
        return server.requests().contains(ScreenEndpoints.CHECKIN + "submit");
    }

    /** On the seventh day, once signed, the week shows as completed and nothing more is signed. */
    @Test
    public void aWeekSignedToItsSeventhDayShowsCompleted() {
        boolean[] signed = new boolean[7];
        java.util.Arrays.fill(signed, true);
        server.state().set(ScreenEndpoints.SIGNED_DAYS, signed);
        server.state().set(ScreenEndpoints.SIGN_DAY_INDEX, 7L);
        DailySignActivity sign = Robolectric.buildActivity(DailySignActivity.class).setup().get();
        String completed = sign.getString(R.string.cp_check_in_completed);

        assertTrue("checkin/info shows the week completed", BoardFlow.waitFor(
                () -> completed.equals(ScreensFlow.text(sign.getWindow().getDecorView(), R.id.tv_sign_check_in)), 10000));
        View checkIn = sign.findViewById(R.id.tv_sign_check_in);
        assertFalse(checkIn.isEnabled());
        checkIn.performClick();
        BoardFlow.pass(500);
        assertFalse("nothing more is signed", submitAsked());
    }

    @Test
    public void aSignInTheServerRefusesLeavesTodayToSign() {
        server.on(ScreenEndpoints.CHECKIN + "submit", (request, state) -> {
            throw new GameServer.ApiError(2001, "refused");
        });
        DailySignActivity sign = Robolectric.buildActivity(DailySignActivity.class).setup().get();
        View day1 = sign.findViewById(R.id.view_sign_day_one);
        assertTrue(BoardFlow.waitFor(() -> !ScreensFlow.text(day1, R.id.tv_diamonds).isEmpty(), 10000));
        ScreensFlow.Posted<CommonEventMsg> posted = new ScreensFlow.Posted<>(CommonEventMsg.class);

        sign.findViewById(R.id.tv_sign_check_in).performClick();

        assertTrue(BoardFlow.waitFor(this::submitAsked, 10000));
        BoardFlow.pass(500);
        assertFalse(posted.events.contains(CommonEventMsg.DAILY_SIGN_SUCCESS));
        assertNull("no prize pop", ScreensFlow.startedPage(sign, PopupActivity.class, 500));
        assertTrue("today can still be signed", sign.findViewById(R.id.tv_sign_check_in).isEnabled());
        assertFalse(ScreensFlow.shown(day1, R.id.imgv_sign_check));
        posted.stop();
    }

    /** The week last shown is kept on the phone (SignDayState's cache): a later visit shows it though checkin/info fails. */
    @Test
    public void theWeekLastShownIsKeptForAVisitTheServerDoesNotAnswer() {
        DailySignActivity first = Robolectric.buildActivity(DailySignActivity.class).setup().get();
        View day1 = first.findViewById(R.id.view_sign_day_one);
        assertTrue(BoardFlow.waitFor(() -> !ScreensFlow.text(day1, R.id.tv_diamonds).isEmpty(), 10000));
        String shown = ScreensFlow.text(day1, R.id.tv_diamonds);
        server.on(ScreenEndpoints.CHECKIN + "info", (request, state) -> {
            throw new GameServer.ApiError(500, "down");
        });

        DailySignActivity later = Robolectric.buildActivity(DailySignActivity.class).setup().get();
        assertTrue(BoardFlow.waitFor(() -> Collections.frequency(server.requests(), ScreenEndpoints.CHECKIN + "info") == 2, 10000));
        BoardFlow.pass(300);
        assertEquals("the kept week shows", shown,
                ScreensFlow.text(later.findViewById(R.id.view_sign_day_one), R.id.tv_diamonds));
    }
}
