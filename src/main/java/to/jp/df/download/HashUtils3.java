package to.jp.df.download;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils3 {

    public static String hash(String content) {
        return hashWith(content, StringDecoder.decode(""));
    }

    public static String hashWith(String content, String algorithm) {
        byte[] data = content.getBytes();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(TextUtils.isEmpty(algorithm) ? StringDecoder.decode("") : algorithm);
            messageDigest.update(data);
            byte[] bytes = messageDigest.digest();
            return toHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        if (bytes == null) return null;

        try {
            final StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format(StringDecoder.decode(""), b));
            }
            return builder.toString();
        } catch (Throwable ignored) {
            return null;
        }
    }
}
