package to.jp.df.download;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsSettingsTest {

    @Test
    public void delegatedPropertyKeepsItsValueAcrossInstances() {
        Application app = RuntimeEnvironment.getApplication();

        new SharedPrefsSettings(app).setLongA(90_000L);

        assertEquals(90_000L, new SharedPrefsSettings(app).getLongA());
    }
}
