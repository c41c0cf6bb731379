/*
 * Answers the mediation library's utility queries from a NetworkConfig given at construction,
 * mostly by returning one of its getters unchanged. Two server addresses are built by prefixing a
 * StringDecoder.decode result to a config value, and forcePersonalizedMaterial depends on
 * AdMediator.mediationManager and RegionDetector.
 */
package to.jp.df.download;

import android.app.NotificationChannel;
import android.content.Context;
import android.os.Build;

import com.eldedor.android.mediation.api.IUtility;

class UtilityImpl2 implements IUtility {
    private NetworkConfig appInfo;

    /**
     * The config is not null-checked, so with null each method that reads it throws
     * NullPointerException when called.
     */
    UtilityImpl2(NetworkConfig appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public String getEditorPackageName() {
        return appInfo.getModel();
    }

    @Override
    public String getAppId() {
        return appInfo.getSessionKey();
    }

    /**
     * The numeric timeout becomes its decimal string, so 30 is returned as "30".
     */
    @Override
    public String getVersionCode() {
        return String.valueOf(appInfo.getTimeout());
    }

    @Override
    public String getInputType() {
        return appInfo.getProcessName();
    }

    @Override
    public String getServerRegion() {
        return appInfo.getEnvironment();
    }

    @Override
    public String getServerUrl() {
        String tag = appInfo.getTag();
        return StringDecoder.decode("") + tag;
    }

    @Override
    public String getDVCServerUrl() {
        String appVersion = appInfo.getAppVersion();
        return StringDecoder.decode("") + appVersion;
    }

    @Override
    public String getToken() {
        return appInfo.getChannel();
    }

    @Override
    public boolean foregroundAppSense() {
        return appInfo.isOnline();
    }

    @Override
    public String getForegroundApp() {
        return appInfo.getUserAgent();
    }

    @Override
    public String getChannelCode() {
        return appInfo.getCacheKey();
    }

    @Override
    public String getRecommendChannelCode() {
        return appInfo.getBrand();
    }

    @Override
    public boolean tkOn() {
        return appInfo.isTracing();
    }

    @Override
    public String getCarrackVersionCode() {
        return StringDecoder.decode("");
    }

    /**
     * NotificationChannel exists from API level 26, so older devices get null without the config
     * being read.
     */
    @Override
    public NotificationChannel getNotificationChannel() {
        if (Build.VERSION.SDK_INT >= 26) {
            return appInfo.getNotificationChannel();
        }
        return null;
    }

    @Override
    public boolean optionalUsageEnabled() {
        return appInfo.isRetryEnabled();
    }

    /**
     * True only when the manager reports the function enabled and the detected region differs,
     * ignoring case, from the decoded constant; when the function is off, the region is never
     * looked up.
     */
    @Override
    public boolean forcePersonalizedMaterial(Context context) {
        if (AdMediator.mediationManager.isFunctionEnabled(3263, false)) {
            String region = RegionDetector.getRegion(context);
            return !StringDecoder.decode("").equalsIgnoreCase(region);
        }
        return false;
    }

    @Override
    public String getIdentifier(Context context) {
        return appInfo.getDeviceId(context);
    }

    @Override
    public boolean riskSwitchControlFunctionEnabled() {
        return appInfo.isCacheEnabled();
    }

    @Override
    public String getOAID() {
        return appInfo.getAppKey();
    }
}
