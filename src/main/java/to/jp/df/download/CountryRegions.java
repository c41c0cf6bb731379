/*
 * A group of regions with an id, its member region codes, a GDPR flag and a URL builder.
 */
package to.jp.df.download;

public interface CountryRegions {
    String getId();

    RegionCode[] getCountrys();

    boolean supportGDPR();

    String getRegionURL(PrivacyTextProvider link);
}
