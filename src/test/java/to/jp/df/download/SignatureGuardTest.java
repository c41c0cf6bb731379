package to.jp.df.download;

import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The signing check stays in force: where the app's config names trusted signing keys and this build's key is not
 * among them (here SignatureUtil reads no key: its certificate type is a hidden string), the app is stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureGuardTest {
    @After
    public void reset() {
        ReflectionHelpers.setField(bbase.ffk(), "signatureKeys", null);
    }

    @Test
    public void anUntrustedSigningKeyStopsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        AccountConfig config = bbase.ffk();
        ReflectionHelpers.setField(config, "signatureKeys",
                new ArrayList<>(Collections.singletonList("0123456789abcdef0123456789abcdef")));

        SignatureGuard.verifySignature(app);

        assertThrows(IllegalStateException.class,
                () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)));
    }
}
