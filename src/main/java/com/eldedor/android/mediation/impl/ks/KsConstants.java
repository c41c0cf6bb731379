/*
 * Holds fixed values for this platform: debugging off, a null fallback value, platform code 1, and
 * three strings decoded when the class loads.
 */
package com.eldedor.android.mediation.impl.ks;

import to.jp.df.download.StringDecoder;

public final class KsConstants {
    public static final boolean debugEnabled = false;
    public static final String fallbackValue = null;
    public static final int defaultPlatformCode = 1;
    public static final String sdkName = StringDecoder.decode("");
    public static final String sdkVersionTag = StringDecoder.decode("");
    public static final String updateUrl = StringDecoder.decode("");
}
