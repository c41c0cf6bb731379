package to.jp.df.download;

/**
 * Told how an app download bound to a view goes: idle, started, running, paused, failed, finished, installed.
 */
public interface DownloadOptions {
    void onIdle();

    void onDownloadStart(DownloadRequest request, ConfigProvider2 params);

    void onDownloadActive(DownloadSnapshot snapshot, int percent);

    void onDownloadPaused(DownloadSnapshot snapshot, int percent);

    void onDownloadFailed(DownloadSnapshot snapshot);

    void onInstalled(DownloadSnapshot snapshot);

    void onDownloadFinished(DownloadSnapshot snapshot);
}
