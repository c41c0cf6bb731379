/*
 * Central access to privacy state. Consent flags are persisted through PrivacyPreferences, and
 * effects outside this module go through an AnalyticsTracker2 listener set by init. The region
 * comes from a stored value, then from device detection. It decides the GDPR defaults and which
 * regional URL is used for the policy and the agreement. Until init supplies a listener, events
 * are dropped, toggles are only persisted, and the URL, token and channel getters return null.
 */
package to.jp.df.download;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.daltedex.tark.privacy.region.PrivacyCountryRegions;

import java.util.Map;

/**
 * It provides some functions related privacy settings.
 */

public class PrivacyManager {

    private static PrivacyManager instance;
    private PrivacyPreferences preferences;
    private Context context;
    private AnalyticsTracker2 listener;

    private static final String EMPTY = "";

    /**
     * The context is used only on the first call. Later calls return the existing instance
     * whatever is passed.
     */
    public static PrivacyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null) {
                    instance = new PrivacyManager(context);
                }
            }
        }
        return instance;
    }

    private PrivacyManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        preferences = new PrivacyPreferences(this.context);
    }

    /**
     * Call this at startup. A later call replaces the listener on the same instance.
     */
    public static void init(Context context, AnalyticsTracker2 listener) {
        PrivacyManager privacyManager = PrivacyManager.getInstance(context);
        privacyManager.setListener(listener);
    }

    private void setListener(AnalyticsTracker2 listener) {
        this.listener = listener;
    }

    //is gdpr user region
    public boolean isGdprRegion() {
        //current country
        String currentCountryRegion = getCurrentCountryRegion();
        // When the lookup returns null, the region is treated as outside GDPR.
        PrivacyCountryRegions currentRegion = PrivacyCountryRegions.getPrivacyCountryRegions(currentCountryRegion);
        if (currentRegion != null){
            return  currentRegion.supportGDPR();
        }
        return false;
    }

    //=============== privacy policy ====================================

    private PrivacyPreferences getPreferences(){
        // preferences is set in the constructor. This recreates it only if it has been cleared.
        if (preferences == null) {
            preferences = new PrivacyPreferences(context);
        }
        return preferences;
    }

    public boolean isAcceptedPrivacyPolicy() {
        return getPreferences().isPrivacyPolicyAccepted();
    }

    public void setAcceptedPrivacyPolicy(boolean isAccepted) {
        getPreferences().setPrivacyPolicyAccepted(isAccepted);
    }

    public void acceptAll() {
        // Each setter persists its flag. The usage and ad setters also notify the listener when
        // one is set.
        setAcceptedPrivacyPolicy(true);
        setUsageCollectEnabled(true);
        setSubscribeAdEnabled(true);
    }

    public String getCurrentCountryRegion() {
        // A stored user region wins over detection. Detection runs only when nothing is stored,
        // and if it also yields nothing, the decoded fallback is returned.
        String countryRegions = getPreferences().getUserCountryRegions();
        if (!TextUtils.isEmpty(countryRegions)) {
            return countryRegions;
        }
        countryRegions = RegionDetector.getRegion(context);
        if (!TextUtils.isEmpty(countryRegions)) {
            return countryRegions;
        }
        return StringDecoder.decode(EMPTY);
    }

    public boolean resolveUsageCollect() {
        // The stored flag wins. The GDPR result only picks the default when the user has never set
        // a value.
        boolean isGdprRegion = isGdprRegion();
        return getPreferences().getUsageCollectEnabled(isGdprRegion);
    }

    public void setUsageCollectEnabled(boolean usageCollectEnabled) {
        // The listener is told before the flag is persisted. If the listener throws, the stored
        // value stays unchanged.
        if (listener != null) {
            listener.setDebug(usageCollectEnabled);
        }
        getPreferences().setUsageCollectEnabled(usageCollectEnabled);
    }

    public boolean resolveSubscribeAd() {
        boolean isGdprRegion = isGdprRegion();
        return getPreferences().getSubscribeAdEnabled(isGdprRegion);
    }

    public void setSubscribeAdEnabled(boolean subscribeAdEnabled) {
        if (listener != null) {
            listener.setEnabled(subscribeAdEnabled);
        }
        getPreferences().setSubscribeAdEnabled(subscribeAdEnabled);
    }

    /**
     * 统计事件
     */
    public void trackEvent(String category, String key, String value){
        // Events sent before init are lost, not queued.
        if (listener == null){
            return;
        }
        listener.track(category, key, value);
    }

    public void trackEvent(String category, String key, Map<String, Object> params){
        if (listener == null){
            return;
        }
        listener.trackWithParams(category, key, params);
    }

    /**
     * 获取当前用户的Id
     */
    public String getUserId() {
        if (listener != null) {
            return listener.getToken();
        }
        return null;
    }

    public String getPrivacyPolicyUrl() {
        String currentCountryRegion = getCurrentCountryRegion();
        PrivacyCountryRegions currentRegion = PrivacyCountryRegions.getPrivacyCountryRegions(currentCountryRegion);
        // Null when the region lookup fails or init has not run. openPrivacyPolicy then does
        // nothing.
        if (currentRegion != null && listener != null) {
            return currentRegion.getRegionURL(listener.getSettings());
        }

        return null;
    }

    public String getUserAgreementUrl() {
        String currentCountryRegion = getCurrentCountryRegion();
        PrivacyCountryRegions currentRegion = PrivacyCountryRegions.getPrivacyCountryRegions(currentCountryRegion);
        if (currentRegion != null && listener != null) {
            return currentRegion.getRegionURL(listener.getPrivateSettings());
        }

        return null;
    }

    public String getAppChannel() {
        if (listener != null) {
            return listener.getChannel();
        }
        return null;
    }

    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // NEW_TASK is needed because openPrivacyPolicy and openUserAgreement pass the application
        // context, not an Activity.
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A missing handler or a refused start is printed and swallowed, so callers get no
            // signal that nothing opened.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void openPrivacyPolicy() {
        String url = getPrivacyPolicyUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        openUrl(context, url);
    }

    public void openUserAgreement() {
        String url = getUserAgreementUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        openUrl(context, url);
    }

}
