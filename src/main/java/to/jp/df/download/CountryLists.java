/*
 * Constant arrays of region codes used to group countries, plus four decoded string constants;
 * every value is fixed when the class initializes.
 */
package to.jp.df.download;

import com.daltedex.tark.privacy.region.PrivacyCountry;

public class CountryLists {

    /**
     * Each of the four constants is produced by StringDecoder.decode during class initialization,
     * so the first access to any member of this class runs all four decodes.
     */
    public static final String CONST_A = StringDecoder.decode("");
    public static final String CONST_B = StringDecoder.decode("");
    public static final String CONST_C = StringDecoder.decode("");
    public static final String CONST_D = StringDecoder.decode("");

    /**
     * One-element array, read the same way as the longer lists below.
     */
    public static final RegionCode[] CHINA_REGIONS = new RegionCode[]{
            PrivacyCountry.China
    };

    /**
     * One-element array holding only the United States entry.
     */
    public static final RegionCode[] US_REGIONS = new RegionCode[]{
            PrivacyCountry.United_States
    };

    /**
     * Holds 32 entries, including Iceland, Liechtenstein, Norway, Switzerland and the United
     * Kingdom, so membership here is not EU membership alone; each PrivacyCountry value must be
     * assignable to RegionCode for this array to compile.
     */
    public static final RegionCode[] EU_REGIONS = new RegionCode[]{
            PrivacyCountry.German,
            PrivacyCountry.Netherlands,
            PrivacyCountry.Belgium,
            PrivacyCountry.Luxembourg,
            PrivacyCountry.France,
            PrivacyCountry.Italy,
            PrivacyCountry.Denmark,
            PrivacyCountry.United_Kingdom,
            PrivacyCountry.Ireland,
            PrivacyCountry.Greece,
            PrivacyCountry.Spain,
            PrivacyCountry.Portugal,
            PrivacyCountry.Sweden,
            PrivacyCountry.Finland,
            PrivacyCountry.Austria,
            PrivacyCountry.Cyprus,
            PrivacyCountry.Estonia,
            PrivacyCountry.Latvia,
            PrivacyCountry.Lithuania,
            PrivacyCountry.Poland,
            PrivacyCountry.Czech_Republic,
            PrivacyCountry.Slovakia,
            PrivacyCountry.Slovenia,
            PrivacyCountry.Hungary,
            PrivacyCountry.Malta,
            PrivacyCountry.Romania,
            PrivacyCountry.Bulgaria,
            PrivacyCountry.Croatia,
            PrivacyCountry.Iceland,
            PrivacyCountry.Liechtenstein,
            PrivacyCountry.Norway,
            PrivacyCountry.Switzerland
    };
}
