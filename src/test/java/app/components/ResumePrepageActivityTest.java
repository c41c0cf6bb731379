package app.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import feka.game.coins.R;
import gameserver.GameServer;
import to.jp.df.download.MediationFlow;

/** The splash when the app comes back from the background: ResumePrepageActivity with the "resume" placement. */
@RunWith(RobolectricTestRunner.class)
public class ResumePrepageActivityTest {
    private GameServer server;

    @Before
    public void start() {
        server = GameServer.start();
        MediationFlow.consentAndStartAds();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void comingBackAfterAWhileShowsTheResumeSplashWhichAClickLeaves() {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        game.pause().stop();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        game.restart().start().resume();

        Intent next = shadowOf(game.get()).getNextStartedActivity();
        assertNotNull("the resume page opens", next);
        assertEquals(ResumePrepageActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<ResumePrepageActivity> page = Robolectric.buildActivity(ResumePrepageActivity.class, next).setup();
        ViewGroup content = page.get().findViewById(R.id.fl_container);
        assertTrue("the resume splash shows", MediationFlow.waitFor(() ->
                MediationFlow.texts(content).contains("splash ad 887301401"), 5000));

        View splash = findText(content, "splash ad 887301401");
        splash.performClick();
        MediationFlow.idle();
        assertTrue("a click on the splash leaves the page", page.get().isFinishing());
    }

    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
