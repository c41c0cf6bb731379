package to.jp.df.download;

import java.util.HashMap;

/**
 * Debug configuration helper.
 * Applies the debug mode setting to LogUtil and AppLogger and provides event reporters.
 */
public final class DebugConfig {
    public static final DebugConfig INSTANCE = new DebugConfig();

    private DebugConfig() {
    }

    /**
     * Enable or disable debug mode
     * Sets the LogUtil level to 0 when debug mode is on, 3 when off.
     * @param debugMode true for debug mode, false for production mode
     */
    public final void setDebugMode(boolean debugMode) {
        LogUtil.instance.setLevel(debugMode ? 0 : 3);
        AppLogger.instance.setDebugEnabled(debugMode);
        AppLogger.instance.setReportEnabled(!debugMode);
    }

    /**
     * Create an EventReporter carrying extra parameters.
     * @param extras Extra parameters for the reporter
     * @return An ExtraParamReporter instance implementing EventReporter
     */
    public final EventReporter createRequest(HashMap<String, Object> extras) {
        Checks.checkNotNullParameter(extras, StringDecoder.decode(""));
        return new ExtraParamReporter(extras);
    }

    /**
     * Get the default EventReporter (singleton AppLogger).
     * @return An EventReporter instance
     */
    public final EventReporter getDefaultRequest() {
        AppLogger instance = AppLogger.instance;
        return instance;
    }
}
