package feka.game.coins.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.components.CPSettingsActivity;
import app.components.CPUserPrivacyActivity;
import app.components.CopyrightActivity;
import app.components.PrivacySettingsActivity;
import feka.game.coins.R;

/** Issue 8, privacy pages: settings → privacy → copyright and back; the privacy settings page's back arrow. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPagesTest {
    @Test
    public void thePrivacyPageOpensTheCopyrightAndThePagesCloseByTheirBackButtons() {
        CPSettingsActivity settings = Robolectric.buildActivity(CPSettingsActivity.class).setup().get();
        settings.findViewById(R.id.item_privacy).performClick();
        Intent page = ScreensFlow.startedPage(settings, CPUserPrivacyActivity.class, 2000);
        assertNotNull("the settings open the privacy page", page);
        CPUserPrivacyActivity privacy = BoardFlow.open(CPUserPrivacyActivity.class, page);

        privacy.findViewById(R.id.item_copy_right).performClick();
        Intent copyright = ScreensFlow.startedPage(privacy, CopyrightActivity.class, 2000);
        assertNotNull("the copyright item opens its page", copyright);
        CopyrightActivity copy = BoardFlow.open(CopyrightActivity.class, copyright);
        copy.findViewById(R.id.iv_back).performClick();
        assertTrue(copy.isFinishing());
        privacy.findViewById(R.id.iv_back).performClick();
        assertTrue(privacy.isFinishing());

        PrivacySettingsActivity prefs = Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
        View toolbar = prefs.getWindow().getDecorView().findViewById(R.id.toolbar);
        assertNotNull("the page has its toolbar", toolbar);
        Toolbar bar = (Toolbar) toolbar;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick(); // the back arrow
        }
        assertTrue(prefs.isFinishing());
    }
}
