package com.daltedex.tark.serverlocating;

import android.net.Uri;
import android.text.TextUtils;

import to.jp.df.download.ValueStore;

/**
 * The regions of the game's API server. No address is written in code: each region's address comes from the
 * setting {@link #SETTING}, a Java system property holding the server's base URL (e.g. set by runs and tests to
 * the local stand-in server). Unset, the address and scheme are blank.
 */
public enum ServerRegion {
    CHINA(2);

    /** System property with the server's base URL, scheme://host[:port]. */
    public static final String SETTING = "game.server";
    /** System property with the pre-release server's base URL, used in the debug screen's "pre" mode. */
    public static final String PRE_SETTING = "game.server.pre";

    private final int region;

    ServerRegion(int region) {
        this.region = region;
    }

    public int getRegion() {
        return region;
    }

    /** host[:port] of the configured server, "" when the setting is unset. */
    public String getServerAddress() {
        Uri uri = configured();
        return uri == null || uri.getEncodedAuthority() == null ? "" : uri.getEncodedAuthority();
    }

    /** Scheme of the configured server, "" when the setting is unset. */
    public String getScheme() {
        Uri uri = configured();
        return uri == null || uri.getScheme() == null ? "" : uri.getScheme();
    }

    private static Uri configured() {
        String url = System.getProperty(SETTING);
        if (ValueStore.INSTANCE.getValueC() == 1 && !TextUtils.isEmpty(System.getProperty(PRE_SETTING))) {
            url = System.getProperty(PRE_SETTING); // the debug screen chose the pre-release server
        }
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }
}
