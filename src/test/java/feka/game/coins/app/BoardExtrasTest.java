package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.components.CPMainActivity;
import app.components.CPWebActivity;
import app.components.PopupActivity;
import app.components.TarotPokerActivity;
import app.ui.ChipPopAct;
import feka.game.coins.R;
import feka.game.coins.game.view.ChipListView;
import feka.game.coins.home.view.CPHomeFragment;
import feka.game.coins.lottery.view.widget.DiamondRewardsPop;
import feka.game.coins.lottery.view.widget.DiceRewardsPop;
import feka.game.coins.monopoly.dice.view.CPDiceBtn;
import feka.game.coins.monopoly.tarot.view.widget.TarotPokerRewardView;
import feka.game.coins.moredice.view.CPMoreDiceAct;
import feka.game.coins.redeem.RedeemPop;
import feka.game.coins.signday.view.widget.CoinRewardsPop;
import gameserver.BoardEndpoints;
import gameserver.GameServer;
import gameserver.StartEndpoints;
import to.jp.df.download.AppSettings;
import to.jp.df.download.DicePrefs;
import to.jp.df.download.FragmentCache;
import to.jp.df.download.RewardManager;

/** Issue 6: tarot cards, chips, more dice, redeem, the treasure box and the full-screen pops. */
@RunWith(RobolectricTestRunner.class)
public class BoardExtrasTest {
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

    private static void watchTheVideo() {
        assertTrue("a reward video shows", BoardFlow.closeAd(10000));
    }

    private static CPHomeFragment board(CPMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CPHomeFragment) return (CPHomeFragment) f;
        }
        throw new AssertionError("no home board");
    }

    @Test
    public void aTarotCardShowsItsPrizeAndTheOthersAndClaimEndsTheTurn() {
        CPMainActivity main = StartFlow.launchAndAgree();
        BoardFlow.startAds();
        BoardFlow.TurnEnds turnEnds = new BoardFlow.TurnEnds();
        // the card tile's branch reads a hidden tile kind; the board's call it makes opens the cards
        AppSettings.Companion.getInstance().startTarotPoker(board(main), main);
        Intent cards = startedPage(main, TarotPokerActivity.class);
        assertNotNull("the board opens the cards", cards);
        TarotPokerActivity tarot = BoardFlow.open(TarotPokerActivity.class, cards);

        tarot.findViewById(R.id.view_tarot_poker_left).performClick();

        TarotPokerRewardView result = tarot.findViewById(R.id.view_poker_reward_result);
        assertTrue("the picked card's prize shows", BoardFlow.waitFor(result::isShown, 10000));
        assertEquals("$" + (float) BoardEndpoints.TILE_PRIZE,
                ((TextView) result.findViewById(R.id.tv_poker_reward_num)).getText().toString());
        assertEquals(BoardEndpoints.TILE_PRIZE, server.state().num(GameServer.State.COINS));
        assertTrue(BoardFlow.waitFor(() -> tarot.findViewById(R.id.view_double_reward).isShown(), 5000));

        tarot.findViewById(R.id.btn_reward_close).performClick();
        tarot.findViewById(R.id.tv_poker_reward_claim).performClick();
        BoardFlow.closeAd(3000);
        assertTrue(BoardFlow.waitFor(() -> turnEnds.count() == 1, 5000));
        turnEnds.stop();
    }

    @Test
    public void aChipComesWithAVideoAndItsPageOpensFromThePop() {
        java.util.List<java.util.Map<String, Object>> chips = new java.util.ArrayList<>();
        for (int type = 1; type <= 2; type++) { // the player's two chips, none collected yet
            java.util.Map<String, Object> chip = new java.util.HashMap<>();
            chip.put("type", type);
            chip.put("name", type == 1 ? "Phone chip" : "Earbuds chip");
            chip.put("balance", 0f);
            chip.put("total", 100f);
            chips.add(chip);
        }
        server.state().set(StartEndpoints.FRAGMENTS + "_list", chips);
        CPMainActivity main = StartFlow.launchAndAgree();
        BoardFlow.startAds();
        // the chip tile's branch reads a hidden tile kind; its claim hands the answer (none here) to the board
        board(main).showChipClaim(null);
        Intent chip = startedPage(main, ChipPopAct.class);
        assertNotNull("the board opens the chip pop", chip);
        ChipPopAct pop = BoardFlow.open(ChipPopAct.class, chip);
        assertEquals(pop.getString(R.string.on_chip_found), StartFlow.text(pop, R.id.tv_desc));

        pop.findViewById(R.id.tv_check).performClick();
        watchTheVideo();

        assertTrue("the chip won shows: " + StartFlow.text(pop, R.id.tv_desc) + " " + server.requests(), BoardFlow.waitFor(
                () -> StartFlow.text(pop, R.id.tv_desc).startsWith("Phone chip"), 10000));
        assertEquals(1, server.state().num(StartEndpoints.CHIP_CLAIMS));
        assertTrue("the chip list counts it", ((ChipListView) pop.findViewById(R.id.chip_list_view)).getBalanceByType(1) > 0);
        assertEquals(pop.getString(R.string.ok), StartFlow.text(pop, R.id.tv_check));

        // the chip page opens once: the pop reads its "opened" flag, which shares a hidden key with other values
        FragmentCache.INSTANCE.setFlag(false);
        pop.findViewById(R.id.tv_check).performClick();
        assertNotNull("check opens the chip page", startedPage(pop, CPWebActivity.class));
        assertTrue("the page is marked as opened", FragmentCache.INSTANCE.isFlagSet());
    }

    @Test
    public void theMysteryBoxOfMoreDiceGivesItsPrizeThenCountsDown() {
        StartFlow.launchAndAgree();
        BoardFlow.startAds();
        CPMoreDiceAct moreDice = Robolectric.buildActivity(CPMoreDiceAct.class).setup().get();

        moreDice.findViewById(R.id.iv_mystery).performClick();

        assertNotNull("the prize pop", startedPage(moreDice, PopupActivity.class));
        assertEquals(BoardEndpoints.BOX_PRIZE, server.state().num(GameServer.State.COINS));
        assertTrue("the box counts down to the next one", BoardFlow.waitFor(
                () -> moreDice.findViewById(R.id.tv_mystery_countdown).isShown(), 10000));
        moreDice.findViewById(R.id.iv_knife).performClick();
        assertNotNull("the knife game", startedPage(moreDice, CPWebActivity.class));
    }

    @Test
    public void theWheelOfMoreDiceOpensTheWheelPage() {
        CPMoreDiceAct moreDice = Robolectric.buildActivity(CPMoreDiceAct.class).setup().get();

        moreDice.findViewById(R.id.iv_wheel).performClick();

        assertNotNull("the wheel game (a page with no address is not opened)", startedPage(moreDice, CPWebActivity.class));
        moreDice.findViewById(R.id.iv_close).performClick();
        assertTrue("close", BoardFlow.waitFor(moreDice::isFinishing, 3000));
    }

    /** The dice button's state reads the dice left and the video offer under one hidden key: the last value written. */
    private static CPDiceBtn settledDiceButton(CPMainActivity main) {
        CPDiceBtn dice = main.findViewById(R.id.btn_dice);
        assertTrue(BoardFlow.waitFor(dice::isEnabled, 10000));
        BoardFlow.pass(1000);
        return dice;
    }

    @Test
    public void aRewardVideoGivesDiceOnTheBoard() {
        server.state().set(GameServer.State.DICE, 0L);
        CPMainActivity main = StartFlow.launchAndAgree();
        BoardFlow.startAds();
        CPDiceBtn dice = settledDiceButton(main);
        DicePrefs.INSTANCE.setDiceBalance(0); // no dice left, none on offer
        dice.refreshDiceView(false);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int[] waits = {R.string.dice_available_at_8, R.string.dice_available_at_12, R.string.dice_available_at_16,
                R.string.dice_available_at_20, R.string.dice_available_at_tomorrow};
        assertEquals("when dice come again", main.getString(waits[hour < 8 ? 0 : hour / 4 - 1]),
                StartFlow.text(main, R.id.tv_dice_tips));

        dice.performClick();
        watchTheVideo();

        assertTrue("the video's dice from the server", BoardFlow.waitFor(
                () -> server.state().num(GameServer.State.DICE) == BoardEndpoints.VIDEO_DICE && dice.isEnabled(), 10000));
        assertTrue("the dice button rolls again", BoardFlow.waitFor(dice::canRoll, 5000));
        assertEquals(BoardEndpoints.VIDEO_DICE, server.state().num(GameServer.State.DICE));
    }

    private long asked(String endpoint) {
        return server.requests().stream().filter(r -> r.equals(MONOPOLY + endpoint)).count();
    }

    @Test
    public void theMysteryBoxOfMoreDiceIgnoresTapsWhileItCountsDown() {
        server.state().set(BoardEndpoints.BOX_READY_AT, System.currentTimeMillis() + BoardEndpoints.BOX_SECONDS * 1000);
        StartFlow.launchAndAgree();
        CPMoreDiceAct moreDice = Robolectric.buildActivity(CPMoreDiceAct.class).setup().get();
        assertTrue("the box counts down", BoardFlow.waitFor(
                () -> moreDice.findViewById(R.id.tv_mystery_countdown).isShown(), 10000));

        moreDice.findViewById(R.id.iv_mystery).performClick();
        BoardFlow.pass(1000);

        assertEquals("nothing is claimed", 0, asked("claim_treasure_box"));
        assertEquals(0, server.state().num(GameServer.State.COINS));
    }

    /** The box looked ready, but the server says it is not (code 20801): the board asks its countdown again. */
    @Test
    public void aTreasureBoxTheServerSaysIsNotReadyCountsDownAgain() {
        CPMainActivity main = StartFlow.launchAndAgree();
        String ready = main.getString(R.string.treasure_box_ready);
        assertTrue(BoardFlow.waitFor(() -> ready.equals(StartFlow.text(main, R.id.tv_treasure_box_status)), 10000));
        server.state().set(BoardEndpoints.BOX_READY_AT, System.currentTimeMillis() + BoardEndpoints.BOX_SECONDS * 1000);
        long infoAsked = asked("treasure_box_info");

        main.findViewById(R.id.treasure_box).performClick();

        assertTrue("the countdown is asked again and shown", BoardFlow.waitFor(() -> asked("treasure_box_info") > infoAsked
                && !ready.equals(StartFlow.text(main, R.id.tv_treasure_box_status)), 10000));
        assertEquals(1, asked("claim_treasure_box"));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.network_error_msg)));
        assertEquals("no prize", 0, server.state().num(GameServer.State.COINS));
    }

    @Test
    public void aVideosDiceTheServerRefusesGiveTheButtonBackWithAWord() {
        server.state().set(GameServer.State.DICE, 0L);
        server.on(MONOPOLY + "claim_dice_by_video", (request, state) -> {
            throw new GameServer.ApiError(1, "refused");
        });
        CPMainActivity main = StartFlow.launchAndAgree();
        BoardFlow.startAds();
        CPDiceBtn dice = main.findViewById(R.id.btn_dice);
        dice.setEnabled(false); // as its tap leaves it

        dice.tryToReward(main, board(main));
        watchTheVideo();

        assertTrue(BoardFlow.waitFor(() -> asked("claim_dice_by_video") == 1 && dice.isEnabled(), 10000));
        BoardFlow.pass(300);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.network_error_msg)));
        assertEquals(0, server.state().num(GameServer.State.DICE));
    }

    /**
     * The pop page reads its kind of pop and the redeem pop's place under hidden extra names that read alike (all
     * ""), so it finds no kind and closes. It runs from the pop itself: the coins by the counter, and its action
     * closing it.
     */
    @Test
    public void redeemShowsTheCoinsByTheCounterAndItsActionClosesThePop() {
        CPMainActivity main = StartFlow.launchAndAgree();
        RewardManager.INSTANCE.setFlag(false); // no cash-out page yet (its flag shares a hidden key)
        main.findViewById(R.id.rl_coins).performClick();
        assertNotNull("the coins open the redeem pop's page", startedPage(main, PopupActivity.class));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RedeemPop redeem = new RedeemPop(host, null);
        String[] closed = new String[1];
        redeem.setListener(reason -> closed[0] = reason);

        redeem.showCoinEntrance(12, 34);
        View coins = redeem.findViewById(R.id.rl_coins);
        assertEquals(View.VISIBLE, coins.getVisibility());
        assertEquals(34, ((android.view.ViewGroup.MarginLayoutParams) coins.getLayoutParams()).topMargin);

        redeem.findViewById(R.id.tv_redeem_action).performClick();
        assertNotNull("the action closes the pop", closed[0]);
    }

    /**
     * PopupActivity picks the prize pop by kind under hidden extra names (see below); the coin, diamond and dice pops
     * show over their page and their claim closes them.
     */
    @Test
    public void thePrizePopsShowOverThePageAndClaimClosesThem() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] closed = new String[3];
        CoinRewardsPop coins = new CoinRewardsPop(host, null);
        coins.setListener(new CoinRewardsPop.Listener() {
            @Override public void onClaim() { }
            @Override public void onDismiss(String reason) { closed[2] = reason; }
        });
        DiamondRewardsPop diamonds = new DiamondRewardsPop(host, null);
        diamonds.setListener(new DiamondRewardsPop.Listener() {
            @Override public void onClaim() { }
            @Override public void onDismiss(String reason) { closed[0] = reason; }
        });
        DiceRewardsPop dice = new DiceRewardsPop(host, null);
        dice.setListener(new DiceRewardsPop.Listener() {
            @Override public void onClaim() { }
            @Override public void onDismiss(String reason) { closed[1] = reason; }
        });

        coins.showCoins(100f);
        diamonds.showWinAmount(5f);
        dice.showResult(3);
        assertNotNull("the coins show", BoardFlow.window(host, CoinRewardsPop.class));
        assertNotNull("the diamonds show", BoardFlow.window(host, DiamondRewardsPop.class));
        assertNotNull("the dice show", BoardFlow.window(host, DiceRewardsPop.class));

        coins.findViewById(R.id.tv_coins_claim).performClick();
        BoardFlow.pass(500);
        diamonds.findViewById(R.id.tv_claim).performClick();
        BoardFlow.pass(500);
        dice.findViewById(R.id.tv_claim).performClick();
        BoardFlow.pass(500);
        assertNull("claimed, the pops close", BoardFlow.window(host, DiamondRewardsPop.class));
        assertNull(BoardFlow.window(host, DiceRewardsPop.class));
        assertNull(BoardFlow.window(host, CoinRewardsPop.class));
        assertNotNull(closed[2]);
        assertNotNull(closed[0]);
        assertNotNull(closed[1]);
    }

    @Test
    public void theTreasureBoxOnTheBoardOpensWhenItsCountdownIsOver() {
        CPMainActivity main = StartFlow.launchAndAgree();
        BoardFlow.startAds();
        String ready = main.getString(R.string.treasure_box_ready);
        assertTrue("the box is ready", BoardFlow.waitFor(
                () -> ready.equals(StartFlow.text(main, R.id.tv_treasure_box_status)), 10000));

        main.findViewById(R.id.treasure_box).performClick();

        assertNotNull("the prize pop", startedPage(main, PopupActivity.class));
        assertEquals(BoardEndpoints.BOX_PRIZE, server.state().num(GameServer.State.COINS));
        assertTrue("the next box counts down", BoardFlow.waitFor(
                () -> !ready.equals(StartFlow.text(main, R.id.tv_treasure_box_status)), 10000));
    }

    /**
     * The gift's launcher puts the kind of pop, the prize and the ad under hidden extra names that read alike (all
     * ""), so the page reads the last value written (a flag) for all of them: it finds no kind of pop, shows no
     * gift and closes, and its closing ends the turn. The gift pop's claim is not reached: a page given the kind
     * alone reads the prize under the same name, finds none and shows no gift either.
     */
    @Test
    public void theNewPlayersGiftPageClosesAndEndsTheTurn() {
        CPMainActivity main = StartFlow.launchAndAgree();
        BoardFlow.startAds();
        BoardFlow.TurnEnds turnEnds = new BoardFlow.TurnEnds();
        PopupActivity.Launcher.startRewardFromFragment(main, board(main), 1, 100f);
        PopupActivity page = BoardFlow.open(PopupActivity.class, startedPage(main, PopupActivity.class));

        assertTrue(page.isFinishing());
        assertTrue("closing the page ends the turn", BoardFlow.waitFor(() -> turnEnds.count() == 1, 5000));
        turnEnds.stop();
    }
}
