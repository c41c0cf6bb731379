package to.jp.df.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;

/** Consent: in a GDPR country nothing personal runs until the user accepts; accepting is kept. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyManagerTest {

    /** Earlier tests in this JVM leave the consent singleton and its cached preferences of their application. */
    @Before
    public void resetPrivacy() {
        ReflectionHelpers.setStaticField(PrivacyManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SharedPrefsFactory.class, "prefsCache", new HashMap<>());
        ReflectionHelpers.setStaticField(SharedPrefsFactory.class, "multiProcessCache", null);
    }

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

    /** Outside the GDPR regions personalized ads and usage collection run without asking; the policy still waits. */
    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideGdprAdsAndUsageCollectionRunBeforeConsent() {
        PrivacyManager privacy = PrivacyManager.getInstance(RuntimeEnvironment.getApplication());

        assertFalse(privacy.isGdprRegion());
        assertFalse(privacy.isAcceptedPrivacyPolicy());
        assertTrue(privacy.resolveSubscribeAd());
        assertTrue(privacy.resolveUsageCollect());
    }

    @Test
    public void consentIsKeptInMultiProcessPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("the app's named process opens the consent multi-process",
                ReflectionHelpers.getField(new PrivacyPreferences(app), "prefs") instanceof ProviderPreferences);
    }

    @Test
    public void aProcessWhoseNameIsNotFoundUsesPlainPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.emptyList());

        assertFalse(SharedPrefsFactory.getPreferences(app, "single") instanceof ProviderPreferences);
    }
}
