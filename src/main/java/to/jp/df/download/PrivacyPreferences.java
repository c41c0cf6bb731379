/*
 * Reads and writes the privacy flags and the user's region in a SharedPreferences file obtained
 * from SharedPrefsFactory. Keys and defaults come from PreferenceItems. The usage and ad defaults
 * depend on whether the caller says the region is GDPR, while the other items ask with true. Every
 * write uses commit(), which blocks the calling thread until the file is written.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.tark.privacy.settings.PreferenceItems;

/**
 * It sorts out all the preference of privacy.
 */

public class PrivacyPreferences {

    private static final String TAG = PrivacyPreferences.class.getSimpleName();
    private SharedPreferences prefs;

    private static final String PREF_NAME = StringDecoder.decode("");

    public PrivacyPreferences(Context context) {
        prefs = SharedPrefsFactory.getPreferences(context, PREF_NAME);
    }

    public boolean isPrivacyPolicyAccepted() {
        String key = PreferenceItems.ACCEPT_USER_PRIVACY_POLICY.getKey();
        // The cast expects PreferenceItems to yield a Boolean here. A null or another type would
        // throw when cast or unboxed.
        boolean defaultValue = (boolean) PreferenceItems.ACCEPT_USER_PRIVACY_POLICY.getDefaultValue(true);
        return prefs.getBoolean(key, defaultValue);
    }

    public void setPrivacyPolicyAccepted(boolean isAccepted) {
        String key = PreferenceItems.ACCEPT_USER_PRIVACY_POLICY.getKey();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, isAccepted);
        editor.commit();
    }

    public String getUserCountryRegions() {
        String key = PreferenceItems.USER_CURRENT_COUNTRY_REGIONS.getKey();
        String defaultValue = (String)PreferenceItems.USER_CURRENT_COUNTRY_REGIONS.getDefaultValue(true);
        // When no region is stored, this returns the PreferenceItems default. PrivacyManager tests
        // that result with isEmpty before falling back to detection.
        return prefs.getString(key, defaultValue);
    }

    public boolean getUsageCollectEnabled(boolean isGDPRRegion) {
        String key = PreferenceItems.ENABLE_PRIVACY_USAGE_COLLECT.getKey();
        // Example: with nothing stored, a GDPR region asks getDefaultValue(true) and a non-GDPR
        // region asks getDefaultValue(false). Once setUsageCollectEnabled has run, the stored
        // value is returned in both cases.
        boolean defaultValue = (boolean) PreferenceItems.ENABLE_PRIVACY_USAGE_COLLECT.getDefaultValue(isGDPRRegion);
        return prefs.getBoolean(key, defaultValue);
    }

    public void setUsageCollectEnabled(boolean isEnabled) {
        String key = PreferenceItems.ENABLE_PRIVACY_USAGE_COLLECT.getKey();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, isEnabled);
        editor.commit();
    }

    public boolean getSubscribeAdEnabled(boolean isGDPRRegion) {
        String key = PreferenceItems.ENABLE_SUBSCRIBE_ADVERTISEMENT.getKey();
        // Same rule as usage collection: the GDPR flag matters only until a value is stored.
        boolean defaultValue = (boolean) PreferenceItems.ENABLE_SUBSCRIBE_ADVERTISEMENT.getDefaultValue(isGDPRRegion);
        return prefs.getBoolean(key, defaultValue);
    }

    public void setSubscribeAdEnabled(boolean isEnabled) {
        String key = PreferenceItems.ENABLE_SUBSCRIBE_ADVERTISEMENT.getKey();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, isEnabled);
        editor.commit();
    }

}
