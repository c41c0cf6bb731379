package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieCompositionFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.components.CPMainActivity;
import app.components.FightActivity;
import app.components.FightHistoryActivity;
import app.components.FightReceiveActivity;
import app.components.PopupActivity;
import feka.game.coins.R;
import feka.game.coins.fight.bean.FighterInfo;
import feka.game.coins.home.model.bean.DiceEvent;
import feka.game.coins.home.view.CPHomeFragment;
import gameserver.GameServer;
import gameserver.ScreenEndpoints;
import to.jp.df.download.FightRepository;
import to.jp.df.download.PrizeInfo2;
import to.jp.df.download.RewardSlot;
import to.jp.df.download.TimeTrigger;

/** Issue 7, fights: the challenge a fight tile brings, the slap fight and its result, the fight history. */
@RunWith(RobolectricTestRunner.class)
public class FightTest {
    private GameServer server;

    @Before
    public void startServer() {
        server = GameServer.start();
        // the matching animation's file (its name is hidden, so it reads as ""): a blank animation stands in
        LottieCompositionFactory.fromJsonStringSync(
                "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"layers\":[]}", "asset_");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The home shows the challenge of the fighter fight_config names, as a fight tile does. The page puts the
     * fighter and the kind of challenge under two hidden extra names that read alike (both ""), so the page gets
     * no fighter and closes at once; its buttons' listeners are the nearest point where the challenge runs.
     */
    private FightReceiveActivity challenge() {
        CPMainActivity main = StartFlow.launchAndAgree();
        CPHomeFragment home = null;
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CPHomeFragment) home = (CPHomeFragment) f;
        }
        home.showFighterInfo(fighter(), "");
        Intent page = ScreensFlow.startedPage(main, FightReceiveActivity.class, 5000);
        assertNotNull("the challenge shows", page);
        return BoardFlow.open(FightReceiveActivity.class, page);
    }

    /**
     * Opens the fight page as the challenge does and starts the fight, the fight guide seen before. The page gets
     * no fighter (see above) and would close, so its finishing is reset.
     */
    private static FightActivity startFight() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FightActivity.Starter.start(host, fighter(), "");
        FightActivity fight = BoardFlow.open(FightActivity.class, shadowOf(host).getNextStartedActivity());
        shadowOf(fight).resetIsFinishing();
        new RewardSlot(fight.getPresenter()).setRewardShown(true);
        fight.getPresenter().startFight(fighter(), "");
        return fight;
    }

    private static FighterInfo fighter() {
        return FightRepository.INSTANCE.fetchFighterInfo(new TimeTrigger("", "")).blockingFirst();
    }

    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void press(View button) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0);
        button.onTouchEvent(down);
        down.recycle();
    }

    @Test
    public void refusingTheChallengeEndsTheTurn() {
        FightReceiveActivity receive = challenge();
        shadowOf(receive).resetIsFinishing();
        ScreensFlow.Posted<DiceEvent> posted = new ScreensFlow.Posted<>(DiceEvent.class);
        new FightReceiveActivity.RejectClickListener(receive, "").onClick(null);
        pass(1000);
        assertTrue(posted.events.contains(DiceEvent.TURN_FINISH));
        assertTrue(receive.isFinishing());
        posted.stop();
    }

    /**
     * Accepting starts the fight page with the fighter and the mode under one hidden extra name (both ""), so the
     * page gets no fighter and closes; the test keeps it open and plays the fight from the page's presenter.
     */
    @Test
    public void winningThreeRoundsSubmitsTheWinAndPostsThePrize() {
        FightActivity fight = startFight();

        View button = fight.findViewById(R.id.fight_button);
        // tapping every 80 ms charges faster than the rival (2.2 s or more a round); taps between rounds do nothing
        for (int tap = 0; tap < 400 && !ScreensFlow.shown(fight, R.id.iv_win); tap++) {
            press(button);
            pass(80);
        }
        pass(3000);
        assertTrue("the rival lost every heart", ScreensFlow.shown(fight, R.id.iv_win));
        assertTrue("fight_submit records the win", BoardFlow.waitFor(
                () -> server.state().num(ScreenEndpoints.FIGHT_PRIZE_TOTAL) == ScreenEndpoints.FIGHT_PRIZE, 10000));
        assertNotNull("the win pops up", ScreensFlow.startedPage(fight, PopupActivity.class, 2000));
        // the server records the win before it answers; the page posts the prize from the answer, once it has it
        assertTrue("the page has fight_submit's answer", BoardFlow.waitFor(
                () -> to.jp.df.download.ResultRepository.INSTANCE.getResult() != null, 5000));

        ScreensFlow.Posted<PrizeInfo2> prizes = new ScreensFlow.Posted<>(PrizeInfo2.class);
        fight.findViewById(R.id.btn_back).performClick();
        pass(500);
        assertEquals("the prize goes to the board", 1, prizes.events.size());
        assertEquals(ScreenEndpoints.FIGHT_PRIZE, prizes.events.get(0).getPrizeValue(), 0.1f);
        prizes.stop();
    }

    /** The challenge page closes at once (see challenge()); kept open, its "go" matches, then starts the fight. */
    @Test
    public void acceptingTheChallengeMatchesThenStartsTheFight() {
        FightReceiveActivity receive = challenge();
        shadowOf(receive).resetIsFinishing();

        new FightReceiveActivity.MatchingClickListener(receive, fighter(), "").onClick(null);
        assertEquals(receive.getString(R.string.fight_matching), ScreensFlow.text(receive.getWindow().getDecorView(), R.id.tv_fight_title));

        assertNotNull("the fight starts after the matching", ScreensFlow.startedPage(receive, FightActivity.class, 5000));
        assertTrue(receive.isFinishing());
    }

    @Test
    public void aLostFightIsSubmittedAndAVideoGivesARetry() {
        StartFlow.launchAndAgree();
        BoardFlow.startAds();
        FightActivity fight = startFight();

        for (int i = 0; i < 400 && !ScreensFlow.shown(fight, R.id.iv_lose); i++) {
            pass(80); // no taps: the rival charges every round
        }
        assertTrue("the player lost every heart", ScreensFlow.shown(fight, R.id.iv_lose));
        assertTrue("fight_submit records the loss", BoardFlow.waitFor(() ->
                !server.state().get(ScreenEndpoints.FIGHTS, new ArrayList<Map<String, Object>>()).isEmpty(), 10000));
        List<Map<String, Object>> fights = server.state().get(ScreenEndpoints.FIGHTS, new ArrayList<>());
        assertEquals(0L, ((Number) fights.get(0).get("result")).longValue());
        assertEquals(0L, server.state().num(ScreenEndpoints.FIGHT_PRIZE_TOTAL));

        fight.findViewById(R.id.btn_retry).performClick();
        assertTrue("a reward video shows", BoardFlow.closeAd(10000));
        assertTrue("the fight starts again", BoardFlow.waitFor(() -> !ScreensFlow.shown(fight, R.id.iv_lose)
                && !ScreensFlow.shown(fight, R.id.btn_retry) && ScreensFlow.shown(fight, R.id.fight_button), 5000));
    }

    @Test
    public void theFightHistoryShowsTheLastFourFights() {
        List<Map<String, Object>> records = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("prize_type", "");
            record.put("prize_value", 500f);
            record.put("fighter_uid", 100001L + i);
            record.put("result", i % 2);
            record.put("timestamp", 1700000000000L + i);
            records.add(record);
        }
        server.state().set(ScreenEndpoints.FIGHTS, records);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FighterInfo fighter = new FighterInfo(100001L, new ArrayList<>(Arrays.asList(3000, 3000, 3000)), 0);
        FightActivity.Starter.start(host, fighter, "");
        FightActivity fight = BoardFlow.open(FightActivity.class, shadowOf(host).getNextStartedActivity());

        fight.findViewById(R.id.tv_history).performClick();
        Intent page = ScreensFlow.startedPage(fight, FightHistoryActivity.class, 2000);
        assertNotNull("the history page starts", page);
        FightHistoryActivity history = BoardFlow.open(FightHistoryActivity.class, page);
        RecyclerView list = history.findViewById(R.id.rcv_fight_history);
        assertTrue("fight_history fills the list with 4 fights", BoardFlow.waitFor(
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4, 10000));
    }

    /** A player's first fight starts with the guide: four taps through it, then the fight starts and the guide is done. */
    @Test
    public void theFirstFightIsGuidedThenStarts() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FightActivity.Starter.start(host, fighter(), "");
        FightActivity fight = BoardFlow.open(FightActivity.class, shadowOf(host).getNextStartedActivity());
        shadowOf(fight).resetIsFinishing(); // the page gets no fighter (see above) and would close
        RewardSlot guideSeen = new RewardSlot(fight.getPresenter());
        guideSeen.setRewardShown(false);
        fight.getPresenter().startFight(fighter(), "");

        assertTrue("the guide shows", ScreensFlow.shown(fight, R.id.fight_guide_view));
        assertFalse(ScreensFlow.shown(fight, R.id.fight_button));
        View guide = fight.findViewById(R.id.fight_guide_view);
        int[] texts = {R.string.fight_guide_2, R.string.fight_guide_3, R.string.fight_guide_4};
        for (int text : texts) {
            guide.findViewById(R.id.btn).performClick();
            pass(600);
            assertEquals(fight.getString(text), ScreensFlow.text(guide, R.id.tv));
        }
        assertEquals(fight.getString(R.string.fight_guide_btn_start), ScreensFlow.text(guide, R.id.btn));

        guide.findViewById(R.id.btn).performClick();
        pass(600);
        assertFalse("the guide is done", ScreensFlow.shown(fight, R.id.fight_guide_view));
        assertTrue(ScreensFlow.shown(fight, R.id.fight_button));
        assertTrue("the fight starts", ScreensFlow.shown(fight, R.id.fight_start_view));
        assertTrue("the next fight has no guide", guideSeen.isRewardShown());
    }

    /** The matching takes three seconds; a player who leaves meanwhile gets no fight. */
    @Test
    public void leavingDuringTheMatchingStartsNoFight() {
        FightReceiveActivity receive = challenge();
        shadowOf(receive).resetIsFinishing();
        new FightReceiveActivity.MatchingClickListener(receive, fighter(), "").onClick(null);

        receive.onBackPressed();

        assertTrue(BoardFlow.waitFor(receive::isFinishing, 2000));
        assertNull("no fight after the matching", ScreensFlow.startedPage(receive, FightActivity.class, 4000));
    }

    /** The rival's last heart falls but fight_submit fails: the player is told, and no prize goes to the board. */
    @Test
    public void aWinTheServerDidNotRecordGivesNoPrize() {
        server.on(ScreenEndpoints.PCOIN + "fight_submit", (request, state) -> {
            throw new GameServer.ApiError(500, "down");
        });
        FightActivity fight = startFight();

        fight.getPresenter().getState().setMaxAttempts(0);
        fight.getPresenter().advanceRound();

        assertTrue(ScreensFlow.shown(fight, R.id.iv_win));
        assertTrue(BoardFlow.waitFor(() -> server.requests().contains(ScreenEndpoints.PCOIN + "fight_submit"), 10000));
        assertTrue("the player is told", BoardFlow.waitFor(
                () -> ShadowToast.showedToast(fight.getString(R.string.network_error_msg)), 10000));
        pass(3000); // the button to take the prize shows
        ScreensFlow.Posted<PrizeInfo2> prizes = new ScreensFlow.Posted<>(PrizeInfo2.class);
        fight.findViewById(R.id.btn_back).performClick();
        pass(500);
        assertTrue("no prize goes to the board", prizes.events.isEmpty());
        prizes.stop();
    }
}
