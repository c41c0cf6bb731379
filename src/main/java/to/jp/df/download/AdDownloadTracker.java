package to.jp.df.download;

/**
 * Decides whether an ad download may go on.
 */
public interface AdDownloadTracker {
    boolean setEnabled(boolean enabled);
}
