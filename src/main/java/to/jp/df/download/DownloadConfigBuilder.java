/*
 * Fluent configuration entry point: each setter hands its argument to a static DownloadGlobals
 * method and returns this, so calls chain and settings reach DownloadGlobals rather than staying
 * in the builder. Go by the target call, not the setter name: setUploader sets the download
 * listener, setEncryptor the notifier, and setRetryPolicy the network checker.
 */
package to.jp.df.download;

import androidx.annotation.NonNull;

class DownloadConfigBuilder implements ConfigBuilder {

    @Override
    public ConfigBuilder setUploader(@NonNull DownloadListenerConfig downloader) {
        DownloadGlobals.setDownloadListener(downloader);
        return this;
    }

    @Override
    public ConfigBuilder setEncryptor(@NonNull NotificationConfig encryptor) {
        DownloadGlobals.setNotifier(encryptor);
        return this;
    }

    @Override
    public ConfigBuilder setCollector(@NonNull DownloadTaskConfig collector) {
        DownloadGlobals.setSettingsProvider(collector);
        return this;
    }

    @Override
    public ConfigBuilder setFilter(@NonNull DownloadLogConfig filter) {
        DownloadGlobals.setGlobalConfig(filter);
        return this;
    }

    @Override
    public ConfigBuilder setRetryPolicy(@NonNull PermissionConfig retryPolicy) {
        DownloadGlobals.setNetworkChecker(retryPolicy);
        return this;
    }

    @Override
    public ConfigBuilder setListener(@NonNull UiProvider callback) {
        DownloadGlobals.setDownloadCallback(callback);
        return this;
    }

    @Override
    public ConfigBuilder setSwitch(@NonNull FeatureSwitch toggle) {
        DownloadGlobals.setEventLogger(toggle);
        return this;
    }

    @Override
    public ConfigBuilder setAppId(String appId) {
        // The app id goes to DownloadGlobals.logEvent, not to a setter.
        DownloadGlobals.logEvent(appId);
        return this;
    }
}
