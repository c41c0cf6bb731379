package to.jp.df.download;

import com.daltedex.lamech.common.Region;

import java.util.Map;

/** The push SDK's config before the app set one: knows nothing, records nothing. */
class DefaultPushConfig implements SyncConfig {
    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public String getDeviceId() {
        return "";
    }

    @Override
    public String getPackageName() {
        return "";
    }

    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public Region getRegion() {
        return Region.CHINA;
    }

    @Override
    public String getExpValue(String key, String defValue) {
        return defValue;
    }

    @Override
    public String getLanguage() {
        return "";
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public String getOsVersion() {
        return "";
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getCountry() {
        return null;
    }

    @Override
    public void trackEvent(String event, String category, Map<String, Object> data) {
    }
}
