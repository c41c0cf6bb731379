package to.jp.df.download;

/**
 * Notification settings a DownloadConfig may carry; the downloader reads none of them yet.
 */
public interface NotifyConfig {
}
