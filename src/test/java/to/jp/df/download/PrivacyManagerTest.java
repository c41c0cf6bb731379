package to.jp.df.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Consent: in a GDPR country nothing personal runs until the user accepts; accepting is kept. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyManagerTest {

    @Test
    @Config(qualifiers = "de-rDE")
    public void gdprUserHasNoPersonalizedAdsOrUsageCollectionUntilAccepting() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyManager privacy = PrivacyManager.getInstance(app);

        assertTrue(privacy.isGdprRegion());
        assertFalse(privacy.isAcceptedPrivacyPolicy());
        assertFalse(privacy.resolveSubscribeAd());
        assertFalse(privacy.resolveUsageCollect());

        privacy.acceptAll();

        PrivacyPreferences stored = new PrivacyPreferences(app);
        assertTrue(stored.isPrivacyPolicyAccepted());
        assertTrue(stored.getSubscribeAdEnabled(true));
        assertTrue(privacy.resolveUsageCollect());
    }
}
