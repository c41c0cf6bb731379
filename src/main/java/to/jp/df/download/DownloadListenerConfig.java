package to.jp.df.download;

/**
 * Sends the download layer's events to the app's statistics.
 */
public interface DownloadListenerConfig {
    void sendV3Event(AppEvent event);

    void sendEvent(AppEvent event);
}
