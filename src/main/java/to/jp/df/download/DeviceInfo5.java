package to.jp.df.download;

/**
 * The user agent app downloads send when their request has none.
 */
public final class DeviceInfo5 {
    public static final String INFO = String.valueOf(System.getProperty("http.agent"));

    private DeviceInfo5() {
    }
}
