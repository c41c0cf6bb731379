package feka.game.coins.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.components.DeepLinkReceiver;
import to.jp.df.download.TokenRegistrar;

/** Issue 8, deep link: the link's token is decoded and registered. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    @Test
    public void theLinksTokenIsRegistered() {
        // the receiver's action and extra names are hidden (they read as ""), so the link carries them as ""
        Intent link = new Intent(DeepLinkReceiver.ACTION).putExtra("", "a%20token");
        new DeepLinkReceiver().onReceive(RuntimeEnvironment.getApplication(), link);
        assertEquals("a token", ReflectionHelpers.getStaticField(TokenRegistrar.class, "token"));
    }
}
