package to.jp.df.download;

/**
 * The app's key for the download statistics.
 */
public class DownloadLogConfig {
    public String appKey;
}
