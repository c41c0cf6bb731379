// Stand-in for the UTDID SDK's second Base64 encoder (obfuscated in the served utdid jar); Android's Base64.
package com.ta.utdid2.util;

import android.util.Base64;

public class Base64Compat {
    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
