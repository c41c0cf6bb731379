package to.jp.df.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Configuration of the activation client: the device and app identifiers sent with an activation, where the
 * server is, and where the client's events go. getOrCreateUuid() is this install's own id, made once and kept.
 */
public abstract class BaseAppInfoProvider {
    private static final String PREFS_NAME = "activation_client";
    private static final String KEY_UUID = "uuid";

    public abstract String getAppName();

    protected abstract Context getContext();

    public abstract String getAppKey();

    protected abstract String getProxyHost();

    protected abstract String getSecret();

    protected abstract boolean isEnabled();

    public abstract String getAppId();

    public abstract String getChannelName();

    public abstract String getDeviceId();

    protected abstract int getHttpPort();

    protected abstract int getHttpsPort();

    protected abstract String getServerHost();

    protected abstract boolean isTestMode();

    protected abstract String getRegion();

    protected abstract String getUserAgent();

    protected abstract void onStart();

    protected abstract void sendEvent(String event, Map map);

    protected abstract List<TaggedLabel> getPlugins();

    protected abstract String getCacheKey();

    public synchronized String getOrCreateUuid() {
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
