/*
 * Holds fixed SDK switches and key strings decoded once at class load; TAG is "amt" only when
 * DEBUG_MODE is true and null otherwise.
 */
package com.eldedor.android.mediation;

import to.jp.df.download.StringDecoder;

final public class MediationConfig 
{
    final public static boolean DEBUG_MODE = false;
    final public static int VERSION_CODE = 632;
    final public static String TAG = DEBUG_MODE ? "amt" : null;

    final public static String KEY_PRIMARY = StringDecoder.decode("");
    final public static String KEY_SECONDARY = StringDecoder.decode("");
    final public static String KEY_TERTIARY = StringDecoder.decode("");

}
