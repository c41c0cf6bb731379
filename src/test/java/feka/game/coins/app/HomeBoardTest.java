package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.components.CPMainActivity;
import app.components.CPWebActivity;
import app.components.EventBlockActivity;
import app.components.EventRewardActivity;
import app.components.FeedBackActivity;
import feka.game.coins.bonus.view.CPDoubleRewardView;
import feka.game.coins.R;
import feka.game.coins.common.CommonEventMsg;
import feka.game.coins.home.view.CPHomeFragment;
import feka.game.coins.home.view.widget.HomeChessBoardView;
import feka.game.coins.monopoly.dice.view.CPDiceBtn;
import gameserver.BoardEndpoints;
import gameserver.GameServer;
import java.util.function.BooleanSupplier;
import to.jp.df.download.AppSettings;
import to.jp.df.download.AudioPlayer;
import to.jp.df.download.BaseStore;
import to.jp.df.download.DateUtil;
import to.jp.df.download.DicePrefs;
import to.jp.df.download.EventBus;
import to.jp.df.download.FlagPrefs;
import to.jp.df.download.MarkDialog;
import to.jp.df.download.PrizeModel;
import to.jp.df.download.RewardManager;
import to.jp.df.download.SpinRequest;
import to.jp.df.download.TimeFormatter;


/** Issue 5: the home board's dice, the reward and roadblock tiles, and the end of a turn. */
@RunWith(RobolectricTestRunner.class)
public class HomeBoardTest {
    private static final String MONOPOLY = "/game/coinplus/walking/monopoly/";
    private GameServer server;

    @Before
    public void startServer() {
        server = GameServer.start();
        ShadowDialog.reset();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The next page of this kind the activity started (other pages it starts on the way are skipped). */
    private static Intent startedPage(Activity activity, Class<?> page) {
        Intent[] found = new Intent[1];
        BoardFlow.waitFor(() -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (BoardFlow.startedPage(i, page)) found[0] = i;
            }
            return found[0] != null;
        }, 15000);
        return found[0];
    }

    private CPMainActivity homeWithDice(long dice) {
        server.state().set(GameServer.State.DICE, dice);
        CPMainActivity main = StartFlow.launchAndAgree();
        BoardFlow.startAds();
        CPDiceBtn button = main.findViewById(R.id.btn_dice);
        assertTrue(BoardFlow.waitFor(() -> server.requests().contains(MONOPOLY + "game_config_v2"), 10000));
        // the dice balance shares its hidden key with the other stored values, which the start's answers write
        // as they land: put back what the server said until the button has read it and the server has had no
        // request for half a second
        BooleanSupplier quiet = StartFlow.quiet(server, 500);
        assertTrue("the dice from the server let the button roll", BoardFlow.waitFor(() -> {
            boolean landed = quiet.getAsBoolean();
            if (!button.canRoll()) {
                DicePrefs.INSTANCE.setDiceBalance((int) dice);
                button.refreshDiceView(false);
            }
            return button.canRoll() && button.isEnabled() && landed;
        }, 10000));
        return main;
    }

    private EventRewardActivity rewardScreenForTile(Activity board) {
        PrizeModel prize = new Gson().fromJson("{\"prize_type\":\"\",\"prize_value\":100}", PrizeModel.class);
        AppSettings.Companion.getInstance().startDetail(board, "", prize, false, false);
        Intent intent = startedPage(board, EventRewardActivity.class);
        assertTrue("the tile opens the reward screen", intent != null);
        return BoardFlow.open(EventRewardActivity.class, intent);
    }

    private static CPHomeFragment board(CPMainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CPHomeFragment) return (CPHomeFragment) f;
        }
        throw new AssertionError("no home board");
    }

    /** Closes the ad the vendor stand-in shows, if one shows. */
    private static void closeAnyAd() {
        BoardFlow.closeAd(3000);
    }

    @Test
    public void rollingSpendsADieMovesThePieceAndTheTileOpensItsReward() {
        CPMainActivity main = homeWithDice(5);
        View dice = main.findViewById(R.id.btn_dice);

        DicePrefs.INSTANCE.setDiceBalance(5); // the press reads the dice left under the shared hidden key
        dice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue("a press with dice left vibrates", shadowOf(main.getSystemService(Vibrator.class)).isVibrating());
        dice.performClick();

        assertTrue("the tile the piece lands on opens the reward screen",
                startedPage(main, EventRewardActivity.class) != null);
        assertEquals("one die spent on the server", 4, server.state().num(GameServer.State.DICE));
        assertTrue(server.requests().indexOf(MONOPOLY + "reduce_dice")
                < server.requests().indexOf(MONOPOLY + "claim_event_reward"));
        assertEquals("the tile's prize", BoardEndpoints.TILE_PRIZE, server.state().num(GameServer.State.COINS));
        // the sound switch shares its hidden key with the dice just stored (a count reads as "on"); the step's sound
        // reads it after the landing stored the tile kind ("" reads as "off") under that key, so it stays silent
        SoundPool sounds = ((HomeChessBoardView) main.findViewById(R.id.view_home_chessboard)).getSoundPool();
        assertTrue("the dice sound", shadowOf(sounds).wasResourcePlayed(R.raw.roll_dice));
    }

    /** Starts the board and switches its music on (FlagPrefs' first flag); gives the board's music player. */
    private static AudioPlayer boardMusicSwitchedOn() throws Exception {
        return musicOf(boardWithMusic());
    }

    private static CPHomeFragment boardWithMusic() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        CPMainActivity main = StartFlow.launchAndAgree();
        FlagPrefs.INSTANCE.setFirstFlag(true);
        BoardFlow.pass(300);
        return board(main);
    }

    private static AudioPlayer musicOf(CPHomeFragment board) throws Exception {
        java.lang.reflect.Field field = CPHomeFragment.class.getDeclaredField("bgMusicPlayer");
        field.setAccessible(true);
        return (AudioPlayer) field.get(board);
    }

    /** The music switch (FlagPrefs' first flag) starts the board's game_bg music and stops it. */
    @Test
    public void theMusicSwitchPlaysAndStopsTheBoardsMusic() throws Exception {
        MediaPlayer music = boardMusicSwitchedOn().getMediaPlayer();
        assertNotNull("the board makes its music", music);
        assertTrue("and plays it", music.isPlaying());

        FlagPrefs.INSTANCE.setFirstFlag(false);
        BoardFlow.pass(300);
        assertEquals("switched off, it is released", ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    /**
     * The reward page marks a round's end and posts it when its source is a hidden name (the page never reads its
     * source, see above); from the mark and the post on the bus the board listens on, the board ends the turn.
     */
    @Test
    public void aRoundsEndShowsItsOverlayAndEndsTheTurn() {
        CPMainActivity main = homeWithDice(5);
        BoardFlow.TurnEnds turnEnds = new BoardFlow.TurnEnds();

        AppSettings.Companion.getInstance().setInMemoryFlag(true);
        EventBus.INSTANCE.post(CommonEventMsg.RICH_MAN_ROUND_FINISH);

        assertTrue("the turn ends", BoardFlow.waitFor(() -> turnEnds.count() == 1, 5000));
        assertFalse("the mark is used once", AppSettings.Companion.getInstance().getInMemoryFlag());
        turnEnds.stop();
    }

    @Test
    public void aRollTheServerRefusesGivesTheDiceButtonBackWithoutMoving() {
        CPMainActivity main = homeWithDice(5);
        server.state().set(GameServer.State.DICE, 0L);
        View dice = main.findViewById(R.id.btn_dice);

        dice.performClick();

        assertTrue("the dice button comes back", BoardFlow.waitFor(
                () -> server.requests().contains(MONOPOLY + "reduce_dice") && dice.isEnabled(), 10000));
        BoardFlow.pass(2000);
        assertFalse("no tile without a die", server.requests().contains(MONOPOLY + "claim_event_reward"));
        assertEquals(0, server.state().num(GameServer.State.DICE));
    }

    /**
     * The reward screen gets its source, prize type and prize value under hidden extra names that read alike (all
     * ""), so it finds no source and closes before it sets up its views. The spin runs from the set-up the page
     * would have made: its double-reward view attached to the page with the prize and the page's own callback.
     */
    @Test
    public void theRewardScreensSpinDoublesThePrize() {
        CPMainActivity main = homeWithDice(5);
        EventRewardActivity reward = rewardScreenForTile(main);
        assertTrue("the page finds no source and closes", reward.isFinishing());
        CPDoubleRewardView spin = reward.findViewById(R.id.view_double_reward);
        spin.attach(reward, reward.findViewById(R.id.view_loading),
                new SpinRequest("", 100f, DateUtil.INSTANCE.getDateWithTimeZone()));
        spin.setListener(reward.new DoubleRewardCallback());

        reward.findViewById(R.id.imgv_double_reward_spin).performClick();
        closeAnyAd();

        assertTrue("the spin stops on the server's rate", BoardFlow.waitFor(
                () -> String.valueOf(BoardEndpoints.SPIN_RATES[0]).equals(StartFlow.text(reward, R.id.tv_prize_rate)), 10000));
        assertEquals("the doubled part is credited once", (long) (100 * (BoardEndpoints.SPIN_RATES[0] - 1)),
                server.state().num(GameServer.State.COINS));
    }

    @Test
    public void aRewardVideoRemovesTheRoadblockAndTheBoardGoesOn() {
        CPMainActivity main = homeWithDice(5);
        AppSettings.Companion.getInstance().startForResult(board(main), main);
        Intent blockIntent = startedPage(main, EventBlockActivity.class);
        EventBlockActivity block = BoardFlow.open(EventBlockActivity.class, blockIntent);
        View dice = main.findViewById(R.id.btn_dice);
        dice.setEnabled(false);

        block.findViewById(R.id.btn_reward_remove).performClick();
        closeAnyAd();

        assertTrue(BoardFlow.waitFor(block::isFinishing, 5000));
        assertEquals("the roadblock is gone", 20001, shadowOf(block).getResultCode());
        shadowOf(main).receiveResult(blockIntent, shadowOf(block).getResultCode(), null);
        assertTrue("the board goes on", BoardFlow.waitFor(dice::isEnabled, 5000));
    }

    @Test
    public void withTooFewDiamondsTheRoadblockStays() {
        StartFlow.launchAndAgree();
        BoardFlow.startAds();
        EventBlockActivity block = Robolectric.buildActivity(EventBlockActivity.class).setup().get();
        RewardManager.INSTANCE.setCoinsBalance(4999L); // the diamonds share their hidden key with other values

        block.findViewById(R.id.btn_consume_remove).performClick();
        BoardFlow.pass(500);

        assertTrue("the player is told", ShadowToast.showedToast(block.getString(R.string.not_enough_diamond)));
        assertFalse(server.requests().contains(MONOPOLY + "consume_diamond"));
    }

    @Test
    public void withEnoughDiamondsTheRoadblockIsPaidAndRemoved() {
        server.state().set(GameServer.State.DIAMONDS, 5000L);
        CPMainActivity main = homeWithDice(5);
        AppSettings.Companion.getInstance().startForResult(board(main), main);
        EventBlockActivity block = BoardFlow.open(EventBlockActivity.class, startedPage(main, EventBlockActivity.class));
        RewardManager.INSTANCE.setCoinsBalance(5000L); // the diamonds share their hidden key with other values

        block.findViewById(R.id.btn_consume_remove).performClick();

        assertTrue(BoardFlow.waitFor(block::isFinishing, 10000));
        assertEquals("the roadblock is gone", 20001, shadowOf(block).getResultCode());
        assertEquals("5,000 diamonds spent on the server", 0, server.state().num(GameServer.State.DIAMONDS));
        assertEquals(1, server.state().num(BoardEndpoints.ROADBLOCKS_REMOVED));
        assertEquals("the balance the server gave back", 0L, RewardManager.INSTANCE.getCoinsBalance());
    }

    /** The tile's reward screen closes at once (see above); its closing ends the turn and the dice come back. */
    @Test
    public void afterTheTurnEndsTheBoardRollsAgain() {
        CPMainActivity main = homeWithDice(5);
        View dice = main.findViewById(R.id.btn_dice);
        dice.performClick();
        Intent tile = startedPage(main, EventRewardActivity.class);
        assertFalse("the dice wait while the turn runs", dice.isEnabled());

        EventRewardActivity reward = BoardFlow.open(EventRewardActivity.class, tile);
        assertTrue(reward.isFinishing());
        closeAnyAd();

        assertTrue("the turn's end gives the dice back", BoardFlow.waitFor(dice::isEnabled, 10000));
    }

    @Test
    public void withoutANetworkTheDiceSayWhyAndDoNotRoll() {
        CPMainActivity main = homeWithDice(5);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        View dice = main.findViewById(R.id.btn_dice);

        dice.performClick();
        BoardFlow.pass(1000);

        assertTrue(ShadowToast.showedToast(main.getString(R.string.network_error_msg)));
        assertTrue("the dice stay usable", dice.isEnabled());
        assertFalse(server.requests().contains(MONOPOLY + "reduce_dice"));
        assertEquals(5, server.state().num(GameServer.State.DICE));
    }

    /**
     * On the first roadblock the diamond way is hidden: the first close offers it instead of closing, the second
     * closes without removing the roadblock, and the board gives the dice back.
     */
    @Test
    public void closingTheFirstRoadblockOffersDiamondsThenGivesTheDiceBack() {
        CPMainActivity main = homeWithDice(5);
        AppSettings.Companion.getInstance().startForResult(board(main), main);
        Intent blockIntent = startedPage(main, EventBlockActivity.class);
        AppSettings.Companion.getInstance().setFlagFirst(false); // no roadblock seen before
        EventBlockActivity block = BoardFlow.open(EventBlockActivity.class, blockIntent);
        View pay = block.findViewById(R.id.btn_consume_remove);
        assertEquals(View.GONE, pay.getVisibility());
        View dice = main.findViewById(R.id.btn_dice);
        dice.setEnabled(false);
        BoardFlow.pass(2500);

        block.findViewById(R.id.iv_close).performClick();
        BoardFlow.pass(500);
        assertEquals("the first close offers the diamonds", View.VISIBLE, pay.getVisibility());
        assertFalse(block.isFinishing());

        block.findViewById(R.id.iv_close).performClick();
        assertTrue(BoardFlow.waitFor(block::isFinishing, 5000));
        assertFalse("the roadblock stays", shadowOf(block).getResultCode() == 20001);
        shadowOf(main).receiveResult(blockIntent, shadowOf(block).getResultCode(), null);
        assertTrue("the dice come back", BoardFlow.waitFor(dice::isEnabled, 5000));
    }

    @Test
    public void aDiamondPaymentTheServerRefusesLeavesTheRoadblock() {
        CPMainActivity main = homeWithDice(5); // the server holds no diamonds
        AppSettings.Companion.getInstance().startForResult(board(main), main);
        EventBlockActivity block = BoardFlow.open(EventBlockActivity.class, startedPage(main, EventBlockActivity.class));
        RewardManager.INSTANCE.setCoinsBalance(5000L); // the phone thinks it has enough

        block.findViewById(R.id.btn_consume_remove).performClick();

        assertTrue(BoardFlow.waitFor(() -> server.requests().contains(MONOPOLY + "consume_diamond"), 10000));
        BoardFlow.pass(1000);
        assertTrue(ShadowToast.showedToast(block.getString(R.string.network_error_msg)));
        assertFalse("the page stays for another way", block.isFinishing());
        assertEquals(0, server.state().num(BoardEndpoints.ROADBLOCKS_REMOVED));
    }

    /** The chip entry's woven click opens the chip page and clears the entry's red point. */
    @Test
    public void theChipEntryOpensTheChipPageAndClearsItsRedPoint() {
        CPMainActivity main = StartFlow.launchAndAgree();
        View redPoint = main.findViewById(R.id.item_chip_red_point);
        redPoint.setVisibility(View.VISIBLE);

        main.findViewById(R.id.fl_chip).performClick();

        assertNotNull("the chip page", startedPage(main, CPWebActivity.class));
        assertEquals(View.GONE, redPoint.getVisibility());
    }

    /** On the bus it listens on, the board hears a sign-in (the check-in's red point goes) and a house change. */
    @Test
    public void theBoardFollowsASignInAndAHouseChange() {
        CPMainActivity main = homeWithDice(5);
        View checkInPoint = main.findViewById(R.id.bottom_item_check_in).findViewById(R.id.item_red_point);
        checkInPoint.setVisibility(View.VISIBLE);
        long balances = server.requests().stream().filter(r -> r.equals(MONOPOLY + "balance_info")).count();

        EventBus.INSTANCE.post(CommonEventMsg.DAILY_SIGN_SUCCESS);
        EventBus.INSTANCE.post(CommonEventMsg.REFRESH_HOUSE_INFO);

        assertTrue(BoardFlow.waitFor(() -> checkInPoint.getVisibility() == View.GONE, 2000));
        assertTrue("the balances are asked again", BoardFlow.waitFor(() -> server.requests().stream()
                .filter(r -> r.equals(MONOPOLY + "balance_info")).count() > balances, 5000));
    }

    /** The board goes to the background and comes back, as when a page covers it and closes. */
    private static void pauseAndResume(CPHomeFragment board) {
        FragmentManager fragments = board.getParentFragmentManager();
        fragments.beginTransaction().setMaxLifecycle(board, Lifecycle.State.STARTED).commitNow();
        fragments.beginTransaction().setMaxLifecycle(board, Lifecycle.State.RESUMED).commitNow();
    }

    private long asked(String endpoint) {
        return server.requests().stream().filter(r -> r.equals(MONOPOLY + endpoint)).count();
    }

    @Test
    public void aWebPagesCloseMakesTheBoardAskItsDiceEventsOnTheNextTwoResumes() {
        CPMainActivity main = homeWithDice(5);
        CPHomeFragment board = board(main);
        main.findViewById(R.id.fl_chip).performClick();
        CPWebActivity web = BoardFlow.open(CPWebActivity.class, startedPage(main, CPWebActivity.class));
        BoardFlow.pass(1000);
        long diceInfo = asked("dice_info"), balances = asked("balance_info");

        web.finish();
        BoardFlow.pass(300);
        for (int resume = 1; resume <= 2; resume++) {
            pauseAndResume(board);
            long expected = resume;
            assertTrue("resume " + resume + " asks the dice and the balances", BoardFlow.waitFor(() ->
                    asked("dice_info") == diceInfo + expected && asked("balance_info") == balances + expected, 5000));
        }
        pauseAndResume(board);
        BoardFlow.pass(1500);
        assertEquals("the third resume asks nothing", diceInfo + 2, asked("dice_info"));
    }

    /** The board's music, paused while a pop covers the board, plays again when the pop closes. */
    @Test
    public void aPopsClosePlaysTheBoardsMusicAgain() throws Exception {
        AudioPlayer player = boardMusicSwitchedOn();
        player.pause();
        assertFalse(player.getMediaPlayer().isPlaying());

        EventBus.INSTANCE.post(CommonEventMsg.MATERIAL_SHOW_CLOSE);

        assertTrue("the music plays again", BoardFlow.waitFor(() -> player.getMediaPlayer().isPlaying(), 2000));
        FlagPrefs.INSTANCE.setFirstFlag(false);
    }

    /** A coin update on the day already stored opens no page, so the board going to the back pauses its music. */
    @Test
    public void theBoardsMusicPausesWhenTheBoardGoesToTheBack() throws Exception {
        CPHomeFragment board = boardWithMusic();
        MediaPlayer music = musicOf(board).getMediaPlayer();
        pauseAndResume(board); // a page the start opened is closed
        BaseStore.createDefault().putString("", TimeFormatter.formatNow()); // today's date (hidden key)
        EventBus.INSTANCE.post(CommonEventMsg.COIN_INFO_UPDATE);
        BoardFlow.pass(300);
        assertTrue(music.isPlaying());

        board.getParentFragmentManager().beginTransaction().setMaxLifecycle(board, Lifecycle.State.STARTED).commitNow();
        assertFalse("the music pauses", music.isPlaying());
        board.getParentFragmentManager().beginTransaction().setMaxLifecycle(board, Lifecycle.State.RESUMED).commitNow();
        assertTrue("and plays again on return", music.isPlaying());
        FlagPrefs.INSTANCE.setFirstFlag(false);
    }

    private static MarkDialog ratingPrompt(CPMainActivity main) {
        board(main).showMarkPop();
        BoardFlow.pass(700);
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("the rating prompt shows", shown instanceof MarkDialog && shown.isShowing());
        return (MarkDialog) shown;
    }

    /**
     * The presenter shows the rating prompt at a turn's end only while ReviewPrompt.isEnabled(), which is off in the
     * program; the board's own call for it is the nearest point.
     */
    @Test
    public void theRatingPromptSendsALowRatingToFeedbackAndAFullOneToTheStore() {
        CPMainActivity main = StartFlow.launchAndAgree();
        BoardFlow.TurnEnds turnEnds = new BoardFlow.TurnEnds();
        MarkDialog prompt = ratingPrompt(main);
        LinearLayout stars = prompt.findViewById(R.id.mark_star_layout);
        assertEquals(5, stars.getChildCount());

        stars.getChildAt(3).performClick();
        assertNotNull("four stars open the feedback", startedPage(main, FeedBackActivity.class));
        assertFalse(prompt.isShowing());
        assertTrue("closing the prompt ends the turn", BoardFlow.waitFor(() -> turnEnds.count() == 1, 3000));

        prompt = ratingPrompt(main);
        ((LinearLayout) prompt.findViewById(R.id.mark_star_layout)).getChildAt(4).performClick();
        BoardFlow.pass(500);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("five stars open the store page", Intent.ACTION_VIEW, store == null ? null : store.getAction());
        assertTrue(BoardFlow.waitFor(() -> turnEnds.count() == 2, 3000));
        turnEnds.stop();
    }
}
