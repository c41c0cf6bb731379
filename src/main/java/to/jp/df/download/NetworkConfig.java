package to.jp.df.download;

import android.app.NotificationChannel;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public interface NetworkConfig {
    String getAppKey();

    String getAppVersion();

    String getBrand();

    String getCacheKey();

    String getChannel();

    String getDeviceId(Context context);

    String getEnvironment();

    HashMap<Integer, String> getErrorMessages();

    HashMap<Integer, String> getExtraHeaders();

    String getModel();

    NotificationChannel getNotificationChannel();

    String getProcessName();

    String getSessionKey();

    int getTimeout();

    String getTag();

    String getUserAgent();

    void init(Context context);

    boolean isCacheEnabled();

    boolean isDebuggable();

    boolean isInitialized();

    boolean isOnline();

    boolean isRetryEnabled();

    boolean isTracing();

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putMap(String key, Map<String, Object> map);

    void putString(String key, String value);

    void reportEvent(String event, Map<String, Object> extra);
}
