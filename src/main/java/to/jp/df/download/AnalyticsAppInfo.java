/*
 * Base for the receiver of statistic records. Subclasses must implement onStatisticRecord. The
 * app-info getters return null, or -1 for the version code, unless overridden.
 */
package to.jp.df.download;

import java.util.Map;

/**
 * App info used for statistic records
 *
 */
public abstract class AnalyticsAppInfo {
    /**
     * ActivityTracker.reportRecords calls this with an id, content and a map of extras.
     */
    public abstract void onStatisticRecord(String id, String content, Map<String, Object> extrasMap);

    public String getControllerValue(String key) {
        return null;
    }

    public String getPackageName() {
        return null;
    }
    
    public String getVersionName() {
        return null;
    }
    
    public String getAppName() {
        return null;
    }
    
    public int getVersionCode() {
        return -1;
    }
}
