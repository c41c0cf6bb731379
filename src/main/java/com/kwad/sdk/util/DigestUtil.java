/*
 * Computes a hex digest of a string with MessageDigest, using an algorithm name that comes from
 * StringDecoder. hash formats the digest bytes by hand, while hashToHex passes them to bytesToHex,
 * which can format any byte range. Both hash methods catch every exception and return an empty
 * string, and hashToHex also logs the stack trace.
 */
package com.kwad.sdk.util;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.AdLogger;

import java.security.MessageDigest;

import to.jp.df.download.StringDecoder;

public class DigestUtil {

  /**
   * Maps each nibble value 0–15 to its lowercase hex character, so index 10 gives 'a' and index 15
   * gives 'f'.
   */
  static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

  /**
   * 计算字符串的摘要
   *
   * @param str 原始字符串
   * @return 摘要的十六进制字符串，失败时返回空串
   */
  @NonNull
  public static String hash(String str) {
      try {
          // Create hash
          MessageDigest digest = java.security.MessageDigest.getInstance(StringDecoder.decode(""));
          digest.update(str.getBytes());
          byte[] messageDigest = digest.digest();
          // Create Hex String
          StringBuilder hexString = new StringBuilder();
          for (int aMessageDigest : messageDigest) {
            int h = aMessageDigest;
            // Java bytes are signed, so adding 256 maps a value such as -1 to 255.
            // Integer.toHexString then yields two characters instead of a sign-extended value.
            if (h < 0) {
              h += 256;
          }
          // For values below 16, toHexString yields only one character, so a decoded prefix is
          // appended before it.
          if (h < 16) {
            hexString.append(StringDecoder.decode(""));
          }
          hexString.append(Integer.toHexString(h));
        }
        return hexString.toString();
      } catch (Exception e) {
      return "";
      }
  }

    public static String bytesToHex(byte[] data, int off, int len) {
        if (data == null) throw new NullPointerException(StringDecoder.decode(""));
        // Only off and off + len are checked against the array; the output holds two characters
        // per byte.
        if (off < 0 || off + len > data.length) throw new IndexOutOfBoundsException();
        char[] out = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // Masking with 0xFF makes the byte unsigned. For example, 0xAB gives v = 171, whose
            // high nibble 10 maps to 'a' and low nibble 11 maps to 'b'.
            int v = data[i + off] & 0xFF;
            out[j++] = HEX_DIGITS[v >> 4];
            out[j++] = HEX_DIGITS[v & 0xF];
        }
        return new String(out, 0, 2 * len);
    }

    public static String hashToHex(String param) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
            digest.update(param.getBytes());
            byte[] messageDigest = digest.digest();
            return bytesToHex(messageDigest, 0, messageDigest.length);
        } catch (Exception e) {
            AdLogger.printStackTrace(e);
        }
        return "";
    }
}
