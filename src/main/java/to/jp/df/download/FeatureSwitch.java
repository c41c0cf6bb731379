package to.jp.df.download;

/**
 * A switch of the download layer.
 */
public interface FeatureSwitch {
    boolean isEnabled();
}
