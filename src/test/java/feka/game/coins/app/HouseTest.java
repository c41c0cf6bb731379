package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.util.Observer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.components.CPHouseActivity;
import app.components.CPMainActivity;
import app.components.PopupActivity;
import feka.game.coins.R;
import feka.game.coins.house.widget.CPHouseItemView;
import gameserver.GameServer;
import gameserver.ScreenEndpoints;
import to.jp.df.download.ActiveMessage;
import to.jp.df.download.DicePrefs;
import to.jp.df.download.RewardManager;
import to.jp.df.download.RewardStore;

/** Issue 7, house: from the home's house entrance, buy the next level, then claim the daily box. */
@RunWith(RobolectricTestRunner.class)
public class HouseTest {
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
    public void theHouseEntranceBuysTheNextLevelAndClaimsTheDailyBox() {
        server.state().set(GameServer.State.COINS, 100000L);
        CPMainActivity main = StartFlow.launchAndAgree();
        BoardFlow.pass(1000); // the start's answers are stored under the flag's shared hidden key first
        DicePrefs.INSTANCE.setNoticeShown(true); // the house rules were shown on an earlier visit

        main.findViewById(R.id.view_house_enter).performClick();
        Intent page = ScreensFlow.startedPage(main, CPHouseActivity.class, 10000);
        assertNotNull("the entrance opens the house", page);
        CPHouseActivity house = BoardFlow.open(CPHouseActivity.class, page);
        View level1 = house.findViewById(R.id.view_house_level_01);
        assertTrue("house_list fills the levels", BoardFlow.waitFor(
                () -> !ScreensFlow.text(level1, R.id.tv_house_price).isEmpty(), 10000));

        server.state().set(GameServer.State.BOX_BALANCE, 2L); // boxes the house made meanwhile
        // the phone's coin balance shares its hidden key ("") with the house's own values, so the buy button finds
        // too few coins; buying runs from the call the button makes when the coins suffice
        house.getPresenter().loadAd(1);
        assertTrue("upgrade_house builds level 1", BoardFlow.waitFor(
                () -> server.state().num(GameServer.State.HOUSE_LEVEL) == 1, 10000));
        assertEquals(100000 - ScreenEndpoints.HOUSE_PRICE[1], server.state().num(GameServer.State.COINS));
        // the house keeps its level, boxes, limit and next price under hidden keys that read alike (all ""),
        // so what it shows of them afterwards is not checked; the server's state is
        assertNotNull("the upgrade pop shows", ScreensFlow.startedPage(house, PopupActivity.class, 5000));
        assertTrue("my_house is asked again", BoardFlow.waitFor(
                () -> server.requests().stream().filter(r -> r.endsWith("my_house")).count() >= 2, 10000));

        house.findViewById(R.id.view_box_status).performClick();
        assertTrue("claim_house_box empties the box", BoardFlow.waitFor(
                () -> server.state().num(GameServer.State.BOX_BALANCE) == 0, 10000));
        assertNotNull("the prizes pop up", ScreensFlow.startedPage(house, PopupActivity.class, 5000));
    }

    private CPHouseActivity houseWithLevels() {
        CPMainActivity main = StartFlow.launchAndAgree();
        DicePrefs.INSTANCE.setNoticeShown(true);
        main.findViewById(R.id.view_house_enter).performClick();
        CPHouseActivity house = BoardFlow.open(CPHouseActivity.class, ScreensFlow.startedPage(main, CPHouseActivity.class, 10000));
        View level1 = house.findViewById(R.id.view_house_level_01);
        assertTrue("house_list fills the levels", BoardFlow.waitFor(
                () -> !ScreensFlow.text(level1, R.id.tv_house_price).isEmpty(), 10000));
        return house;
    }

    private boolean upgradeAsked() {
        return server.requests().contains(ScreenEndpoints.MONOPOLY + "upgrade_house");
    }

    /** A level is bought only with at least its price in coins: one coin short asks nothing, the price itself buys. */
    @Test
    public void buyingALevelNeedsItsPriceInCoins() {
        server.state().set(GameServer.State.COINS, 100000L);
        CPHouseActivity house = houseWithLevels();
        View buy = house.findViewById(R.id.view_house_level_01).findViewById(R.id.imgv_house_buy);

        RewardManager.INSTANCE.setPcoinBalance(ScreenEndpoints.HOUSE_PRICE[1] - 1);
        buy.performClick();
        BoardFlow.pass(1100); // past the double-tap guard
        assertTrue(ShadowToast.showedToast(house.getString(R.string.not_enough_diamond)));
        assertFalse(upgradeAsked());

        RewardManager.INSTANCE.setPcoinBalance(ScreenEndpoints.HOUSE_PRICE[1]);
        buy.performClick();
        assertTrue("upgrade_house is asked", BoardFlow.waitFor(this::upgradeAsked, 10000));
    }

    /** Issue 25: after a buy the page binds its levels again, so the next level's buy asks for that level. */
    @Test
    public void twoBuysOnOnePageTakeTheHouseToLevelTwo() {
        server.state().set(GameServer.State.COINS, 100000L);
        CPHouseActivity house = houseWithLevels();
        buy(house, R.id.view_house_level_01, 1);
        assertTrue("house_list binds the levels again", BoardFlow.waitFor(() -> CPHouseItemView.positionOf(
                house.findViewById(R.id.view_house_level_02)) == 1, 10000));
        buy(house, R.id.view_house_level_02, 2);
    }

    private void buy(CPHouseActivity house, int item, int level) {
        BoardFlow.pass(1100); // past the double-tap guard
        RewardManager.INSTANCE.setPcoinBalance(ScreenEndpoints.HOUSE_PRICE[level]);
        house.findViewById(item).findViewById(R.id.imgv_house_buy).performClick();
        assertTrue("upgrade_house builds level " + level, BoardFlow.waitFor(
                () -> server.state().num(GameServer.State.HOUSE_LEVEL) == level, 10000));
    }

    /** Issue 44: bought up to the level before the last, the house keeps the last level's price as the next one. */
    @Test
    public void aBuyBeforeTheLastLevelKeepsTheLastLevelsPriceAsTheNext() {
        server.state().set(GameServer.State.COINS, 100000L);
        server.state().set(GameServer.State.HOUSE_LEVEL, 1L);
        // the level and the box count share one hidden key here (""): as many boxes as the new level keep it read
        server.state().set(GameServer.State.BOX_BALANCE, 2L);
        RewardStore.INSTANCE.setItems(null);
        RewardStore.INSTANCE.loadBalance();
        assertTrue("house_list is read", BoardFlow.waitFor(() -> RewardStore.INSTANCE.getItems() != null, 10000));
        long[] next = {0};
        Observer page = (o, message) -> {
            if (message instanceof ActiveMessage) next[0] = RewardStore.INSTANCE.getLastTime();
        };
        RewardStore.INSTANCE.addObserver(page); // told first, as the house page is told the buy is done

        RewardStore.INSTANCE.loadPage(2);
        assertTrue("upgrade_house builds level 2", BoardFlow.waitFor(() -> next[0] != 0, 10000));
        RewardStore.INSTANCE.deleteObserver(page);
        assertEquals(2, server.state().num(GameServer.State.HOUSE_LEVEL));
        assertEquals(ScreenEndpoints.HOUSE_PRICE[3], next[0]);
    }

    @Test
    public void anUpgradeTheServerRefusesLeavesTheHouseAsItWas() {
        server.state().set(GameServer.State.COINS, 0L);
        CPHouseActivity house = Robolectric.buildActivity(CPHouseActivity.class).setup().get();

        house.getPresenter().loadAd(1);

        assertTrue(BoardFlow.waitFor(this::upgradeAsked, 10000));
        BoardFlow.pass(500);
        assertTrue(ShadowToast.showedToast(house.getString(R.string.sign_day_check_in_failed)));
        assertNull("no upgrade pop", ScreensFlow.startedPage(house, PopupActivity.class, 500));
        assertEquals(0, server.state().num(GameServer.State.HOUSE_LEVEL));
    }
}
