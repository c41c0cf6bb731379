package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.ChipPopAct;
import feka.game.coins.R;
import gameserver.GameServer;
import gameserver.StartEndpoints;

/** The chip pop's "give up" (a woven click: ClickAspect runs its closure) hides the pop and ends the turn. */
@RunWith(RobolectricTestRunner.class)
public class ChipPopGiveUpTest {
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
    public void givingUpAChipHidesThePopAndEndsTheTurn() {
        BoardFlow.TurnEnds turnEnds = new BoardFlow.TurnEnds();
        ChipPopAct pop = Robolectric.buildActivity(ChipPopAct.class).setup().get();

        pop.findViewById(R.id.tv_give_up).performClick();

        assertTrue("the pop closes", BoardFlow.waitFor(pop::isFinishing, 5000));
        assertTrue(BoardFlow.waitFor(() -> turnEnds.count() == 1, 5000));
        assertEquals("no chip is claimed", 0, server.state().num(StartEndpoints.CHIP_CLAIMS));
        turnEnds.stop();
    }
}
