package to.jp.df.download;

import android.content.Context;

import org.json.JSONObject;

/**
 * What DownloadClient is set up with: the context and the app's parts for events, dialogs, permissions, settings
 * and logging.
 */
public final class DownloadGlobals {
    private static Context context;
    private static DownloadListenerConfig downloadListener;
    private static NotificationConfig notifier;
    private static DownloadTaskConfig settingsProvider;
    private static DownloadLogConfig globalConfig;
    private static PermissionConfig networkChecker;
    private static UiProvider downloadCallback;
    private static FeatureSwitch eventLogger;
    private static DownloadActionListener eventSender;
    private static AdDownloadTracker adDownloadTracker;
    private static FeatureConfig callbackFactory;
    private static LogSink downloadDbHandler;
    private static String appId;

    private DownloadGlobals() {
    }

    public static void setContext(Context value) {
        if (value != null) {
            context = value.getApplicationContext() != null ? value.getApplicationContext() : value;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static void setDownloadListener(DownloadListenerConfig value) {
        downloadListener = value;
    }

    public static DownloadListenerConfig getDownloadListener() {
        return downloadListener;
    }

    public static void setNotifier(NotificationConfig value) {
        notifier = value;
    }

    public static NotificationConfig getNotifier() {
        return notifier;
    }

    public static void setSettingsProvider(DownloadTaskConfig value) {
        settingsProvider = value;
    }

    /** The settings; empty when none are given. */
    public static JSONObject getSettings() {
        JSONObject settings = settingsProvider == null ? null : settingsProvider.getConfigJson();
        return settings == null ? new JSONObject() : settings;
    }

    public static void setGlobalConfig(DownloadLogConfig value) {
        globalConfig = value;
    }

    public static DownloadLogConfig getGlobalConfig() {
        if (globalConfig == null) {
            globalConfig = new DownloadLogConfig();
        }
        return globalConfig;
    }

    public static void setNetworkChecker(PermissionConfig value) {
        networkChecker = value;
    }

    public static PermissionConfig getNetworkChecker() {
        return networkChecker;
    }

    public static void setDownloadCallback(UiProvider value) {
        downloadCallback = value;
    }

    /** The app's dialogs and toasts; plain ones when none are given. */
    public static UiProvider getDownloadCallback() {
        if (downloadCallback == null) {
            downloadCallback = new DialogToastProvider();
        }
        return downloadCallback;
    }

    public static void setEventLogger(FeatureSwitch value) {
        eventLogger = value;
    }

    public static FeatureSwitch getEventLogger() {
        return eventLogger;
    }

    /** Told about clicks; does nothing when none is given. */
    public static DownloadActionListener getEventSender() {
        if (eventSender == null) {
            eventSender = new DownloadActionListener() {
                @Override
                public void sendEvent(Context context, DownloadRequest request, ConfigProvider2 config, AdEvent2 event) {
                }

                @Override
                public void handleDownloadError(Context context, DownloadRequest request, ConfigProvider2 config, AdEvent2 event, String packageName) {
                }
            };
        }
        return eventSender;
    }

    public static AdDownloadTracker getAdDownloadTracker() {
        return adDownloadTracker;
    }

    public static FeatureConfig getCallbackFactory() {
        return callbackFactory;
    }

    public static LogSink getDownloadDbHandler() {
        return downloadDbHandler;
    }

    public static void logEvent(String value) {
        appId = value;
    }

    /** The app id events are reported under. */
    public static String getAppChannel() {
        return appId == null ? "" : appId;
    }

    /** The directory DownloadClient downloads into. */
    public static String getLogTag() {
        return context == null ? null : DownloadUtils2.getDownloadDir(context);
    }
}
