/*
 * Sink through which the mediation SDK reports data, passed in by AdMediator.setMediation. The
 * public recordData overloads store into the NetworkConfig, which in practice is the recording
 * wrapper, so the data also reaches its recorder. recordInternalData overloads go to
 * StatsReporter. The key, value and map variant, GDPR data and send go to Sdk, and any exception
 * from Sdk is swallowed so reporting never breaks the caller.
 */
package to.jp.df.download;

import com.eldedor.android.mediation.api.IMediationDataCollector;

import java.util.Map;

class MediationDataCollector implements IMediationDataCollector {
    private NetworkConfig config;
    private StatsReporter stats;

    MediationDataCollector(NetworkConfig appConfig, StatsReporter reporter) {
        this.config = appConfig;
        this.stats = reporter;
    }

    @Override
    public void recordData(String key, String value) {
        config.putString(key, value);
    }

    @Override
    public void recordData(String key, int value) {
        config.putInt(key, value);
    }

    @Override
    public void recordData(String key, boolean flag) {
        config.putBoolean(key, flag);
    }

    @Override
    public void recordData(String key, Map<String, Object> map) {
        config.putMap(key, map);
    }

    @Override
    public void recordData(String key, String value, Map<String, Object> map) {
        try {
            Sdk.trackEventWithProperties(key, value, map);
        } catch (Exception e) {
        }
    }

    @Override
    public void recordInternalData(String key, String value) {
        stats.reportText(key, value);
    }

    @Override
    public void recordInternalData(String key, int value) {
        stats.reportInt(key, value);
    }

    @Override
    public void recordInternalData(String key, boolean flag) {
        stats.reportFlag(key, flag);
    }

    @Override
    public void recordInternalData(String key, Map<String, Object> map) {
        stats.reportEvent(key, map);
    }

    @Override
    public void recordGdprData(String key, Map<String, Object> map) {
        try {
            // Uses a fixed event name; the given key is appended to a fixed prefix.
            Sdk.trackEventWithProperties(StringDecoder.decode(""), StringDecoder.decode("") + key, map);
        } catch (Exception e) {
        }
    }

    @Override
    public void send() {
        try {
            // Despite its name, send only enables Sdk tracking.
            Sdk.setEnabled(true);
        } catch (Exception e) {
        }
    }
}
