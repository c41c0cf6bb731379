/*
 * Singleton whose constants are fixed when the class loads. Only getConfigValue reads one of them,
 * and init does no work.
 */
package to.jp.df.download;

public final class SignDayConfig {
    private static final String CONFIG_KEY = StringDecoder.decode("");
    public static final SignDayConfig INSTANCE = new SignDayConfig();
    private static final boolean FLAG_ENABLED = true;
    private static final boolean FLAG_VISIBLE = true;
    private static final String CONFIG_VALUE;
    private static final String SECONDARY_VALUE;

    static {
        // Assigned in the static block, after INSTANCE has been created above.
        CONFIG_VALUE = "";
        SECONDARY_VALUE = "";
    }

    private SignDayConfig() {
    }

    public final String getConfigValue() {
        return CONFIG_VALUE;
    }

    public final void init() {
    }
}
