package to.jp.df.download;

/**
 * Whether an installed app must also have the version the download asks for.
 */
public interface FeatureConfig {
    boolean isEnabled();
}
