package to.jp.df.download;

import androidx.annotation.Nullable;

import com.daltedex.lamech.common.Region;

import java.util.Map;

/**
 * What the push SDK knows of the app and device (ComponentRegistry's config provider): in the app's process the
 * framework's values (EnvInfoProvider), in the push service's process the same values asked over the binder
 * (PushManager4.ClientInfoProvider).
 */
public interface SyncConfig {
    /** The device's account token. */
    String getUserId();

    String getDeviceId();

    String getPackageName();

    String getAppVersion();

    Region getRegion();

    /** An experiment value of the push SDK's settings, or the default. */
    String getExpValue(String key, String defValue);

    String getLanguage();

    String getChannel();

    String getOsVersion();

    boolean isDebug();

    @Nullable
    String getCountry();

    /** Records a usage event. */
    void trackEvent(String event, String category, Map<String, Object> data);

    /** The device's account token (the user id the push server knows). */
    default String getToken() {
        return getUserId();
    }

    /** A setting of the push SDK (its experiment value), or the default. */
    default String getString(String key, String defValue) {
        return getExpValue(key, defValue);
    }

    default void recordUsage(String event, String category, Map<String, Object> data) {
        trackEvent(event, category, data);
    }

    /** The push server's host for the device's region. */
    default Region.HostInfo getHostInfo() {
        Region region = getRegion();
        return (region == null ? Region.CHINA : region).getHostInfo();
    }
}
