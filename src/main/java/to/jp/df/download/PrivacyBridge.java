/*
 * Adapts the AnalyticsTracker2 calls made by PrivacyManager to bbase and AdMediator. Toggles are
 * forwarded, events go to bbase usage recording, and the token, channel and both document links
 * come from bbase app config.
 */
package to.jp.df.download;

import com.daltedex.business.bbase;

import java.util.Map;

/**
 * It provides some interface between privacy project and business project.
 */

class PrivacyBridge implements AnalyticsTracker2{

    @Override
    public void setEnabled(boolean enable) {
        AdMediator.setPersonalizedMaterial(enable);
    }

    @Override
    public void setDebug(boolean debug) {
        // setDebug switches usage collection on app config. This is how
        // PrivacyManager.setUsageCollectEnabled reaches bbase.
        bbase.appConfig().setUsageCollectEnabled(debug);
    }

    @Override
    public void track(String category, String key, String value) {
        bbase.usage().record(category, key, value);
    }

    @Override
    public void trackWithParams(String category, String key, Map<String, Object> params) {
        bbase.usage().record(category, key, params);
    }

    @Override
    public String getToken() {
        return bbase.appConfig().getToken();
    }

    @Override
    public String getSettings() {
        // getSettings returns the privacy policy and getPrivateSettings returns the user
        // agreement. PrivacyManager turns each one into a region URL.
        return bbase.appConfig().getPrivacyPolicy();
    }

    @Override
    public String getPrivateSettings() {
        return bbase.appConfig().getUserAgreement();
    }

    @Override
    public String getChannel() {
        return bbase.appConfig().getChannel();
    }

}
