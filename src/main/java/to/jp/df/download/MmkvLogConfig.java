/*
 * Declares callbacks that return an MMKV recovery strategy for a given name or tag and receive
 * MMKV log messages along with their source location.
 */
package to.jp.df.download;

import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

public interface MmkvLogConfig {
    MMKVRecoverStrategic getRecoverStrategic(String viewName);

    /**
     * Log message callback function
     */
    void logMessage(MMKVLogLevel level, String file, int line, String function, String message);

    MMKVRecoverStrategic getBackupRecoverStrategic(String tag);
}
