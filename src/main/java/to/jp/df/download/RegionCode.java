/*
 * One region, given by locale, country code and its country code strings.
 */
package to.jp.df.download;

public interface RegionCode {
    String getLocale();

    String getCountryCode();

    /**
     * 国码
     */
    String[] getCountryMcc();
}
