package to.jp.df.download;

/**
 * The host SDK's hook a DownloadConfig may carry; the downloader calls nothing on it yet.
 */
public interface SdkHandler {
}
