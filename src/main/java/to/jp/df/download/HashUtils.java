package to.jp.df.download;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hex digests of raw bytes (e.g. the app's signing certificate). */
public final class HashUtils {
    private HashUtils() {
    }

    /** The MD5 digest of the bytes as lower-case hex, null when there are none. */
    public static String hexDigest(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
