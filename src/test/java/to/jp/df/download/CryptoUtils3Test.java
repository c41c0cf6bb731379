package to.jp.df.download;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtils3Test {

    /** Issue 44: a link that no installed app opens is reported as not opened. */
    @Test
    public void aLinkNoAppOpensIsNotReportedOpened() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true); // as on a phone, starting a page that nothing answers throws

        assertFalse(CryptoUtils3.openUrl(app, "https://example.com/offer"));
    }
}
