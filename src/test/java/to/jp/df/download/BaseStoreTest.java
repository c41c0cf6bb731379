package to.jp.df.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseStoreTest {

    @Test
    public void gamePrefsAreStoredAndReadBackThroughBaseStore() {
        Application app = RuntimeEnvironment.getApplication();
        BaseStore.init(app);

        GamePrefs.INSTANCE.setTicket(5);
        assertEquals(1, GamePrefs.INSTANCE.getTicket());

        GamePrefs.INSTANCE.setPlayerName("Ann");
        assertEquals("Ann", GamePrefs.INSTANCE.getPlayerName());
        assertTrue(BaseStore.createDefault().contains(""));
        BaseStore.createDefault().remove("");
        assertEquals(1, GamePrefs.INSTANCE.getStage());
    }
}
