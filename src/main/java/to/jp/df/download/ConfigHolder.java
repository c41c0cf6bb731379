/*
 * Stores a WebClientConfig in a static field when constructed, so each new instance replaces the
 * config held for the whole class.
 */
package to.jp.df.download;

public class ConfigHolder {

    private static final String logPrefix = StringDecoder.decode("");
    private static final String logSuffix = StringDecoder.decode("");
    private static final Double DEFAULT_DELAY = 250.0;

    private static WebClientConfig config;

    ConfigHolder(WebClientConfig config) {
        ConfigHolder.config = config;
    }

}
