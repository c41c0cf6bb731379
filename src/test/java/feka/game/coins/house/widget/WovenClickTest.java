package feka.game.coins.house.widget;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import feka.game.coins.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The house rule pop's woven OK click runs through JoinPointFactory and ClickAspect into its handler. */
@RunWith(RobolectricTestRunner.class)
public class WovenClickTest {

    @Test
    public void okButtonReachesItsHandlerThroughTheAspect() {
        List<String> dismissed = new ArrayList<>();
        HouseRulePop pop = new HouseRulePop(RuntimeEnvironment.getApplication(), null);
        pop.setListener(dismissed::add);
        pop.showRule("rule of the house");

        ((TextView) pop.findViewById(R.id.tv_house_rule__ok)).performClick();

        assertEquals(1, dismissed.size());
        assertEquals("rule of the house", dismissed.get(0));
    }
}
