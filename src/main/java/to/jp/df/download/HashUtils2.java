/*
 * Hashes a string with a MessageDigest algorithm and returns the digest as a hex string, or null
 * when hashing or formatting fails.
 */
package to.jp.df.download;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils2 {

    /**
     * Passes a fixed algorithm name; the two-argument form also substitutes a default for a null
     * or empty name.
     */
    public static String digest(String block) {
        return digest(block, StringDecoder.decode(""));
    }

    public static String digest(String block, String algorithm) {
        // Encoded with the platform default charset; this runs before the try, so a null block
        // throws NullPointerException instead of returning null.
        byte[] input = block.getBytes();

        try {
            if (StringUtils2.isEmpty(algorithm)) {
                algorithm = StringDecoder.decode("");
            }
            // An unknown algorithm name is caught below and gives null rather than an exception.
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(input);
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // ignore
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Formats each byte in turn with one format string and concatenates the pieces; null input or
     * any formatting error gives null.
     */
    public static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }

        try {
            StringBuilder sb = new StringBuilder();

            for (byte b : data) {
                sb.append(String.format(StringDecoder.decode(""), b));
            }

            return sb.toString();
        } catch (Throwable e) {
            return null;
        }
    }
}
