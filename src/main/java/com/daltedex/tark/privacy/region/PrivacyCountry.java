package com.daltedex.tark.privacy.region;

import to.jp.df.download.RegionCode;

/** The countries CountryLists groups into regions: each with its ISO 3166 code and mobile country codes (MCC). */
public enum PrivacyCountry implements RegionCode {
    China("CN", "460", "461"),
    United_States("US", "310", "311", "312", "313", "314", "315", "316"),
    German("DE", "262"),
    Netherlands("NL", "204"),
    Belgium("BE", "206"),
    Luxembourg("LU", "270"),
    France("FR", "208"),
    Italy("IT", "222"),
    Denmark("DK", "238"),
    United_Kingdom("GB", "234", "235"),
    Ireland("IE", "272"),
    Greece("GR", "202"),
    Spain("ES", "214"),
    Portugal("PT", "268"),
    Sweden("SE", "240"),
    Finland("FI", "244"),
    Austria("AT", "232"),
    Cyprus("CY", "280"),
    Estonia("EE", "248"),
    Latvia("LV", "247"),
    Lithuania("LT", "246"),
    Poland("PL", "260"),
    Czech_Republic("CZ", "230"),
    Slovakia("SK", "231"),
    Slovenia("SI", "293"),
    Hungary("HU", "216"),
    Malta("MT", "278"),
    Romania("RO", "226"),
    Bulgaria("BG", "284"),
    Croatia("HR", "219"),
    Iceland("IS", "274"),
    Liechtenstein("LI", "295"),
    Norway("NO", "242"),
    Switzerland("CH", "228");

    private final String countryCode;
    private final String[] mcc;

    PrivacyCountry(String countryCode, String... mcc) {
        this.countryCode = countryCode;
        this.mcc = mcc;
    }

    @Override
    public String getLocale() {
        return countryCode;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String[] getCountryMcc() {
        return mcc;
    }
}
