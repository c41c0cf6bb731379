/*
 * Decorator around another NetworkConfig. Every getter and init forward unchanged. putString,
 * putInt, putBoolean, putMap and reportEvent first write to the wrapped config and then mirror the
 * same call to an EventReporter3 recorder. The recorder is attached after construction through
 * setRecorder, which AdMediator.initialize does right away. Until then, or if it stays null,
 * writes reach only the wrapped config.
 */
package to.jp.df.download;

import android.app.NotificationChannel;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RecordingAppConfig implements NetworkConfig {
    /**
     * Wrapped configuration that receives every call first.
     */
    private NetworkConfig config;
    /**
     * Optional mirror target; each mirroring method checks it for null.
     */
    private EventReporter3 recorder;

    public RecordingAppConfig(NetworkConfig config) {
        this.config = config;
    }

    /**
     * Can be called at any time; only writes made after it are mirrored.
     */
    public void setRecorder(EventReporter3 recorder) {
        this.recorder = recorder;
    }

    @Override
    public boolean isInitialized() {
        return config.isInitialized();
    }

    @Override
    public String getEnvironment() {
        return config.getEnvironment();
    }

    @Override
    public String getTag() {
        return config.getTag();
    }

    @Override
    public String getAppVersion() {
        return config.getAppVersion();
    }

    @Override
    public String getChannel() {
        return config.getChannel();
    }

    @Override
    public String getSessionKey() {
        return config.getSessionKey();
    }

    @Override
    public int getTimeout() {
        return config.getTimeout();
    }

    @Override
    public String getCacheKey() {
        return config.getCacheKey();
    }

    @Override
    public String getBrand() {
        return config.getBrand();
    }

    @Override
    public boolean isDebuggable() {
        return config.isDebuggable();
    }

    @Override
    public boolean isTracing() {
        return config.isTracing();
    }

    @Override
    public String getProcessName() {
        return config.getProcessName();
    }

    @Override
    public String getModel() {
        return config.getModel();
    }

    @Override
    public boolean isOnline() {
        return config.isOnline();
    }

    @Override
    public String getUserAgent() {
        return config.getUserAgent();
    }

    @Override
    public void init(Context context) {
        this.config.init(context);
    }

    @Override
    public void putString(String key, String value) {
        // The wrapped config is written before the recorder, so an exception from it skips the
        // recorder too.
        this.config.putString(key, value);
        if (this.recorder != null) {
            this.recorder.reportString(key, value);
        }
    }

    @Override
    public void putInt(String key, int value) {
        this.config.putInt(key, value);
        if (this.recorder != null) {
            this.recorder.reportInt(key, value);
        }
    }

    @Override
    public void putBoolean(String key, boolean flag) {
        this.config.putBoolean(key, flag);
        if (this.recorder != null) {
            this.recorder.reportBoolean(key, flag);
        }
    }

    @Override
    public void putMap(String key, Map<String, Object> map) {
        this.config.putMap(key, map);
        if (this.recorder != null) {
            this.recorder.reportMap(key, map);
        }
    }

    @Override
    public void reportEvent(String key, Map<String, Object> map) {
        // Events are mirrored through reportCopy, while the put methods use the matching report
        // methods.
        this.config.reportEvent(key, map);
        if (this.recorder != null) {
            this.recorder.reportCopy(key, map);
        }
    }

    @Override
    public HashMap<Integer, String> getErrorMessages() {
        // Returns the wrapped config's map unchanged; AdMediator.setMediation replays its entries
        // as backup mediation configurations.
        return this.config.getErrorMessages();
    }

    @Override
    public HashMap<Integer, String> getExtraHeaders() {
        return this.config.getExtraHeaders();
    }

    @Override
    public NotificationChannel getNotificationChannel() {
        return this.config.getNotificationChannel();
    }

    @Override
    public String getDeviceId(Context context) {
        return this.config.getDeviceId(context);
    }

    @Override
    public boolean isRetryEnabled() {
        return this.config.isRetryEnabled();
    }

    @Override
    public boolean isCacheEnabled() {
        return this.config.isCacheEnabled();
    }

    @Override
    public String getAppKey() {
        return this.config.getAppKey();
    }
}
