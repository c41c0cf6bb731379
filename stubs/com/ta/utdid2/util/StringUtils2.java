// Stand-in for the UTDID SDK's string helper (the served utdid jar ships it under an obfuscated name).
package com.ta.utdid2.util;

public class StringUtils2 {
    public static boolean isEmpty(String s) {
        return s == null || s.length() <= 0;
    }

    /** The string's 32-bit hash (String.hashCode's formula), 0 for none. */
    public static int hash(String s) {
        return s == null ? 0 : s.hashCode();
    }
}
