package to.jp.df.download;

/**
 * Tells the download statistics which account the downloads belong to.
 */
public interface DownloadMonitor {
    String getAccountId();

    String getAccountName();

    int getAccountType();
}
