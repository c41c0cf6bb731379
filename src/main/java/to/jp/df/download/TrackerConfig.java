package to.jp.df.download;

/**
 * Tracking settings a message may carry; none are read yet.
 */
public class TrackerConfig {
}
