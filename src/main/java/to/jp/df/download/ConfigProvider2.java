package to.jp.df.download;

/**
 * How an app download behaves on clicks: the link mode (batch size), the download mode (interval), whether the
 * finished app is remembered for an install reminder (debug) and whether the download may start (enabled).
 */
public interface ConfigProvider2 {
    int getBatchSize();

    int getInterval();

    boolean isDebug();

    boolean isEnabled();
}
