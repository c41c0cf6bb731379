package feka.game.coins.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.daltedex.tark.serverlocating.ServerRegion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.components.DebugActivity;
import feka.game.coins.R;
import feka.game.coins.monopoly.dice.view.CPDiceView;
import to.jp.df.download.ValueStore;

/** Issue 8, debug screen: a forced dice point rolls that point; "pre" points the app at the pre-release server. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {
    @After
    public void clearSettings() {
        System.clearProperty(ServerRegion.SETTING);
        System.clearProperty(ServerRegion.PRE_SETTING);
    }

    @Test
    public void theForcedPointIsRolledAndPreNamesThePreServer() {
        System.setProperty(ServerRegion.SETTING, "http://127.0.0.1:1001");
        System.setProperty(ServerRegion.PRE_SETTING, "http://127.0.0.1:1002");
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();

        debug.findViewById(R.id.radio_point_3).performClick();
        assertEquals(3, ValueStore.INSTANCE.getValueB());
        CPDiceView dice = new CPDiceView(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(dice); // the board holds the dice
        int[] rolled = {0};
        dice.setCallback(point -> rolled[0] = point);
        dice.roll(true, null, () -> kotlin.Unit.INSTANCE);
        BoardFlow.pass(1500);
        assertEquals("the dice shows the forced point", 3, rolled[0]);

        assertEquals("127.0.0.1:1001", ServerRegion.CHINA.getServerAddress());
        debug.findViewById(R.id.radio_pre).performClick();
        assertEquals("127.0.0.1:1002", ServerRegion.CHINA.getServerAddress());
        debug.findViewById(R.id.radio_online).performClick();
        assertEquals("127.0.0.1:1001", ServerRegion.CHINA.getServerAddress());
    }
}
