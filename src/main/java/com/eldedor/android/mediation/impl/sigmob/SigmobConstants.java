/*
 * Fixed values for this platform module: a debug flag set to false, a null placeholder, a build
 * number and three tag strings decoded once at class load.
 */
package com.eldedor.android.mediation.impl.sigmob;

import to.jp.df.download.StringDecoder;

public final class SigmobConstants {
    public static final boolean debugEnabled = false;
    public static final String placeholder = null;
    public static final int buildNumber = 632;
    public static final String tagFirst =StringDecoder.decode("");
    public static final String tagSecond = StringDecoder.decode("");
    public static final String tagThird = StringDecoder.decode("");
}
