package to.jp.df.download;

/**
 * Download dialogs of the app; tells whether an install may start from the background.
 */
public abstract class DefaultDownloadConfig implements DownloadNotifier2 {
    public abstract boolean isBackgroundAllowed();
}
