package to.jp.df.download;

/**
 * Configuration of the anti-addiction reports: the app's key sent in the request header (getValue) and the
 * anti-addiction server's base URL (getAlternateValue).
 */
public interface AntiAddictionConfig {
    String getValue();

    String getAlternateValue();
}
