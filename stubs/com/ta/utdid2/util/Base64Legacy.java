// Stand-in for the UTDID SDK's Base64 codec (obfuscated in the served utdid jar); Android's Base64 does the work.
package com.ta.utdid2.util;

import android.util.Base64;

public class Base64Legacy {
    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static byte[] decode(String input, int flags) {
        return Base64.decode(input, flags);
    }
}
