/*
 * Hashes strings with a single shared MessageDigest, chosen by a decoded algorithm name, and
 * returns the digest as uppercase hex. The string is encoded with CoreUtils.charset. Access to the
 * shared digest is serialized by locking on the class, because MessageDigest keeps internal state
 * between calls. If the algorithm is unavailable, md5 returns "" for every input.
 */
package com.bytedance.sdk.openadsdk.cache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import to.jp.df.download.StringDecoder;

public class Md5Utils {

    private Md5Utils() { }

    private static final MessageDigest digest = createDigest();

    private static MessageDigest createDigest() {
        try {
            return MessageDigest.getInstance(StringDecoder.decode("WgIA"));
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * strIn must be non-null. digest() also resets the digest, so each call starts from a clean
     * state.
     */
    public static String md5(String strIn) {
        if (digest == null)
            return "";

        byte[] strBytes = strIn.getBytes(CoreUtils.charset);
        byte[] md5Bytes;

        synchronized (Md5Utils.class) {
            md5Bytes = digest.digest(strBytes);
        }
        return toHex(md5Bytes);
    }

    private static final char[] hexChars ={'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Each byte becomes two characters, high nibble first. The masks strip sign extension, so byte
     * -89 (0xA7) gives (0xA0 >> 4) = 10, which is 'A', then 7, giving "A7". Null or empty input
     * gives null.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0)
            return null;

        char[] newChars = new char[bytes.length << 1];
        int index = 0;
        for (byte b : bytes) {
            newChars[index++] = hexChars[(b & 0xf0) >> 4];
            newChars[index++] = hexChars[b & 0x0f];
        }
        return new String(newChars);
    }

}
