/*
 * Hashing helpers that turn strings into lowercase hex digests, plus a signing helper that uses a
 * digest of a derived key as the key for CryptoUtils.encrypt. The hex methods differ in how they
 * treat failure: digestHex returns null, while hashHex returns its input unchanged.
 */
package to.jp.df.download;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class HashUtil {
    private final static String SEED = StringDecoder.decode("");

    /**
     * Streams the encoded bytes through the digest in 1024-byte chunks and returns null if the
     * algorithm or encoding is unavailable. A null content throws.
     */
    static String digestHex(String content) {
        ByteArrayInputStream input = null;
        try {
            StringBuilder sb = new StringBuilder();
            MessageDigest digest =MessageDigest.getInstance(StringDecoder.decode(""));
            input = new ByteArrayInputStream(content.getBytes(StringDecoder.decode("")));
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = input.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            byte[]  digested = digest.digest();
            for (int i = 0; i < digested.length; i++) {
                // Adding 256 forces three hex digits so that dropping the first keeps a leading
                // zero: 0x0A becomes 266, then "10a", then "0a".
                sb.append(Integer.toString((digested[i] & 255) + 256, 16).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String hashHex(String content) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
            messageDigest.update(content.getBytes());
            // BigInteger drops leading zero bytes, so the text can be shorter than the digest; for
            // a digest that starts with 0x00 the result has fewer than 32 digits.
            String result = new BigInteger(1, messageDigest.digest()).toString(16);
            // Pads with '0' on the left up to 32 hex digits (16 bytes). A longer result is left as
            // it is.
            if (result.length() < 32) {
                StringBuilder sb = new StringBuilder(result);
                for (int i = 0; i < (32 - result.length()); i++) {
                    sb.insert(0, 0);
                }
                result = sb.toString();
            }
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return content;
    }

    /**
     * Digests the derived key and uses the digest bytes as the key to encrypt the
     * CryptoUtils.transform output of raw. Returns null if the algorithm or encoding is
     * unavailable.
     */
    protected static String signWithKey(String raw) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
            messageDigest.update(getKey().getBytes(StringDecoder.decode("")));
            return CryptoUtils.encrypt(CryptoUtils.transform(raw).getBytes(StringDecoder.decode("")), messageDigest.digest());
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Derived anew from SEED on each call with CryptoUtils rotate and slice, using 8 and 14 as the
     * arguments.
     */
    protected  static String getKey() {
        return CryptoUtils.slice(CryptoUtils.rotate(SEED, 8), 14);
    }
}
