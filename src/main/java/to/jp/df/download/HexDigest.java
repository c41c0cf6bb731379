package to.jp.df.download;

import java.security.MessageDigest;

/** MD5 of some bytes as lower-case hex (the signature digest of the AppLog header). */
final class HexDigest {
    private HexDigest() {
    }

    static String digest(byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
