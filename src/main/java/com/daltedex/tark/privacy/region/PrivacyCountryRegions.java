package com.daltedex.tark.privacy.region;

import android.text.TextUtils;

import java.util.Locale;

import to.jp.df.download.CountryRegions;
import to.jp.df.download.PrivacyTextProvider;
import to.jp.df.download.RegionCode;

/**
 * Privacy regions: the European Economic Area and the United Kingdom, where GDPR applies, and the rest of the
 * world. A device's region is found from its network MCC, its locale or its country code.
 */
public enum PrivacyCountryRegions implements CountryRegions {
    EUROPE("europe", true, new String[][]{
            {"AT", "232"}, {"BE", "206"}, {"BG", "284"}, {"HR", "219"}, {"CY", "280"}, {"CZ", "230"}, {"DK", "238"},
            {"EE", "248"}, {"FI", "244"}, {"FR", "208"}, {"DE", "262"}, {"GR", "202"}, {"HU", "216"}, {"IE", "272"},
            {"IT", "222"}, {"LV", "247"}, {"LT", "246"}, {"LU", "270"}, {"MT", "278"}, {"NL", "204"}, {"PL", "260"},
            {"PT", "268"}, {"RO", "226"}, {"SK", "231"}, {"SI", "293"}, {"ES", "214"}, {"SE", "240"}, {"IS", "274"},
            {"LI", "295"}, {"NO", "242"}, {"GB", "234", "235"}}),
    OTHERS("others", false, new String[0][]);

    private final String id;
    private final boolean gdpr;
    private final RegionCode[] countries;

    PrivacyCountryRegions(String id, boolean gdpr, String[][] countries) {
        this.id = id;
        this.gdpr = gdpr;
        this.countries = new RegionCode[countries.length];
        for (int i = 0; i < countries.length; i++) {
            final String[] row = countries[i];
            final String[] mcc = new String[row.length - 1];
            System.arraycopy(row, 1, mcc, 0, mcc.length);
            this.countries[i] = new RegionCode() {
                @Override
                public String getLocale() {
                    return new Locale("", row[0]).getCountry();
                }

                @Override
                public String getCountryCode() {
                    return row[0];
                }

                @Override
                public String[] getCountryMcc() {
                    return mcc;
                }
            };
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public RegionCode[] getCountrys() {
        return countries;
    }

    @Override
    public boolean supportGDPR() {
        return gdpr;
    }

    /** The link's page for this region: its content. */
    @Override
    public String getRegionURL(PrivacyTextProvider link) {
        return link == null ? null : link.getContent();
    }

    /** The app has one page for every region. */
    public String getRegionURL(String url) {
        return url;
    }

    public static PrivacyCountryRegions getPrivacyCountryRegions(String id) {
        for (PrivacyCountryRegions region : values()) {
            if (region.id.equals(id)) {
                return region;
            }
        }
        return null;
    }

    /** The id of the region of a mobile country code, "" when it is in none. */
    public static String getCountryRegionsByMcc(String mcc) {
        for (PrivacyCountryRegions region : values()) {
            for (RegionCode code : region.countries) {
                for (String m : code.getCountryMcc()) {
                    if (m.equals(mcc)) {
                        return region.id;
                    }
                }
            }
        }
        return "";
    }

    /** The id of the region of a locale such as "de_DE" (letters only are compared), "" when it is in none. */
    public static String getCountryRegionsByLocale(String locale) {
        if (TextUtils.isEmpty(locale)) {
            return "";
        }
        String letters = locale.replaceAll("[^A-Za-z]", "");
        if (letters.length() < 4) {
            return "";
        }
        return getCountryRegionsByCountryCode(letters.substring(letters.length() - 2));
    }

    /** The id of the region of an ISO country code, "" when it is in none. */
    public static String getCountryRegionsByCountryCode(String countryCode) {
        for (PrivacyCountryRegions region : values()) {
            for (RegionCode code : region.countries) {
                if (code.getCountryCode().equalsIgnoreCase(countryCode)) {
                    return region.id;
                }
            }
        }
        return "";
    }
}
