package feka.game.coins.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.daltedex.tark.serverlocating.ServerRegion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import app.components.CPWebActivity;
import app.components.DebugActivity;
import feka.game.coins.moredice.view.CPMoreDiceAct;
import feka.game.coins.R;
import feka.game.coins.monopoly.dice.view.CPDiceView;
import to.jp.df.download.DebugLogPanel;
import to.jp.df.download.DebugViewController;
import to.jp.df.download.OverlayServiceLauncher;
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
        debug.findViewById(R.id.radio_point_5).performClick(); // another point: a random roll rarely hits both
        dice.roll(true, null, () -> kotlin.Unit.INSTANCE);
        BoardFlow.pass(1500);
        assertEquals("the dice shows the new forced point", 5, rolled[0]);

        assertEquals("127.0.0.1:1001", ServerRegion.CHINA.getServerAddress());
        debug.findViewById(R.id.radio_pre).performClick();
        assertEquals("127.0.0.1:1002", ServerRegion.CHINA.getServerAddress());
        debug.findViewById(R.id.radio_online).performClick();
        assertEquals("127.0.0.1:1001", ServerRegion.CHINA.getServerAddress());
    }

    @Test
    public void theTypedAddressOpensItsPageAndMoreDiceOpensItsScreen() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        EditText address = debug.findViewById(R.id.et_web_url);

        address.setText("");
        debug.findViewById(R.id.btn_jump_web).performClick();
        assertNull("no page without an address", shadowOf(debug).getNextStartedActivity());
        address.setText("http://127.0.0.1:1001/page");
        debug.findViewById(R.id.btn_jump_web).performClick();
        assertNotNull(ScreensFlow.startedPage(debug, CPWebActivity.class, 2000));

        debug.findViewById(R.id.btn_open_more_dice).performClick();
        assertNotNull(ScreensFlow.startedPage(debug, CPMoreDiceAct.class, 2000));

        debug.findViewById(R.id.radio_point_5).performClick();
        DebugActivity again = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertTrue("the page shows the forced point", ((RadioButton) again.findViewById(R.id.radio_point_5)).isChecked());
        again.findViewById(R.id.radio_random).performClick();
        assertEquals("random clears the forced point", 0, ValueStore.INSTANCE.getValueB());
    }

    @Test
    public void theDebugOverlayShowsTwoItemsInOneWindow() {
        Context app = RuntimeEnvironment.getApplication();
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) { // the overlay asks for the window manager by a hidden name
                return super.getSystemService(name.isEmpty() ? Context.WINDOW_SERVICE : name);
            }
        };
        DebugViewController overlay = new DebugViewController(context, new OverlayServiceLauncher.Config2(160f, 0));
        overlay.setItems(java.util.Arrays.asList(DebugLogPanel.INSTANCE.get(), DebugLogPanel.INSTANCE.get()));
        overlay.show();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        assertEquals("one overlay holds both items' lists", 2, windows.getViews().stream()
                .filter(v -> v instanceof LinearLayout).mapToInt(v -> ((LinearLayout) v).getChildCount()).sum());
    }
}
