package to.jp.df.download;

import java.util.HashMap;
import java.util.Map;

/**
 * Internal usage of the ad stack (the mediation's own records): sent as events of the app's analytics and kept by
 * the callback recorder.
 */
public class StatsReporter {
    private final NetworkConfig config;
    private EventReporter3 callback;

    public StatsReporter(NetworkConfig config) {
        this.config = config;
    }

    public void setCallback(EventReporter3 callback) {
        this.callback = callback;
    }

    public void reportEvent(String key, Map<String, Object> map) {
        config.reportEvent(key, map);
        if (callback != null) {
            callback.reportCopy(key, map);
        }
    }

    public void reportMap(String key, Map<String, Object> map) {
        reportEvent(key, map);
    }

    public void reportText(String key, String value) {
        report(key, value);
        if (callback != null) {
            callback.reportString(key, value);
        }
    }

    public void reportInt(String key, int value) {
        report(key, value);
        if (callback != null) {
            callback.reportInt(key, value);
        }
    }

    public void reportFlag(String key, boolean value) {
        report(key, value);
        if (callback != null) {
            callback.reportBoolean(key, value);
        }
    }

    private void report(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        config.reportEvent(key, map);
    }
}
