package to.jp.df.download;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Real-name verification stays in force: an ID that does not pass the validator is refused. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionManagerTest {

    @Test
    public void verificationThatFailsTheIdCheckIsRefused() {
        AtomicReference<Boolean> result = new AtomicReference<>();

        AntiAddictionManager.submitVerification("Li Lei", "110105194912310021", 20, result::set);

        assertEquals(Boolean.FALSE, result.get());
        assertEquals(false, IdCardValidator.instance.isValid("110105194912310021"));
    }
}
