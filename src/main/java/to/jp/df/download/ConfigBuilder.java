package to.jp.df.download;

/**
 * Sets up DownloadClient with the app's parts: events, requests, settings, keys, permissions, dialogs, switches.
 */
public interface ConfigBuilder {
    ConfigBuilder setUploader(DownloadListenerConfig uploader);

    ConfigBuilder setEncryptor(NotificationConfig requester);

    ConfigBuilder setCollector(DownloadTaskConfig settings);

    ConfigBuilder setFilter(DownloadLogConfig config);

    ConfigBuilder setRetryPolicy(PermissionConfig permissions);

    ConfigBuilder setListener(UiProvider ui);

    ConfigBuilder setSwitch(FeatureSwitch toggle);

    ConfigBuilder setAppId(String appId);
}
