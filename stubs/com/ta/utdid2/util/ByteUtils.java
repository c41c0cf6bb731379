// Stand-in for the UTDID SDK's byte helper (obfuscated in the served utdid jar): an int as 4 bytes, high first.
package com.ta.utdid2.util;

public class ByteUtils {
    public static byte[] getBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
