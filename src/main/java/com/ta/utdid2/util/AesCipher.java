/*
 * Encrypts and decrypts strings with a javax.crypto cipher and carries the ciphertext as hex text.
 * Each public entry point calls deriveKey, which turns the first 32 characters of the shared
 * keyBytes field into key bytes. It then runs encryptBytes or decryptBytes, and converts the
 * result with bytesToHex or hexToBytes. Any exception on these paths yields null instead of
 * propagating.
 */
package com.ta.utdid2.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import to.jp.df.download.StringDecoder;

public class AesCipher {
   public static byte[] keyBytes = {};

   /**
    * Returns null, not an empty string, when any step throws, because the catch leaves cipherBytes
    * null.
    */
   public static String encryptToHex(String key, String sourceText) {
      byte[] cipherBytes = null;

      try {
         cipherBytes = encryptBytes(deriveKey(key.getBytes()), sourceText.getBytes());
      } catch (Exception e) {
         ;
      }

      return cipherBytes != null?bytesToHex(cipherBytes):null;
   }

   public static String decryptFromHex(String key, String encodedText) {
      try {
         byte[] plainBytes = decryptBytes(deriveKey(key.getBytes()), hexToBytes(encodedText));
         return new String(plainBytes);
      } catch (Exception ex) {
         return null;
      }
   }

   // The input is ignored; the key always comes from keyBytes.
   private static byte[] deriveKey(byte[] input) throws Exception {
      // The first 32 bytes of keyBytes are read as characters, and hexToBytes turns those 32 hex
      // digits into a 16-byte key.
      String derivedKey = new String(keyBytes, 0, 32);
      return hexToBytes(derivedKey);
   }

   private static byte[] encryptBytes(byte[] key, byte[] text) throws Exception {
      SecretKeySpec skeySpec = new SecretKeySpec(key, StringDecoder.decode(""));
      Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
      // Mode 1 is Cipher.ENCRYPT_MODE. The IV is a fresh array one cipher block long, built the
      // same way in decryptBytes so the two sides agree.
      cipher.init(1, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
      byte[] encryptedBytes = cipher.doFinal(text);
      return encryptedBytes;
   }

   private static byte[] decryptBytes(byte[] key, byte[] text) throws Exception {
      SecretKeySpec skeySpec = new SecretKeySpec(key, StringDecoder.decode(""));
      Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
      // Mode 2 is Cipher.DECRYPT_MODE. Any doFinal failure surfaces as an exception, which
      // decryptFromHex turns into null.
      cipher.init(2, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
      byte[] dncryptedBytes = cipher.doFinal(text);
      return dncryptedBytes;
   }

   public static byte[] hexToBytes(String hexStr) {
      // Each byte takes two hex digits, so an odd trailing digit is dropped; for example, "abc"
      // gives the one byte 0xab.
      byte[] bytes = new byte[hexStr.length() / 2];

      for(int i = 0; i < bytes.length; ++i) {
         // byteValue keeps the low eight bits, so "ff" parses to 255 and is stored as -1.
         bytes[i] = Integer.valueOf(hexStr.substring(2 * i, 2 * i + 2), 16).byteValue();
      }

      return bytes;
   }

   public static String bytesToHex(byte[] bytes) {
      if(bytes == null) {
         return "";
      } else {
         StringBuffer s = new StringBuffer(bytes.length * 2);

         for(int i = 0; i < bytes.length; ++i) {
            appendHexByte(s, bytes[i]);
         }

         return s.toString();
      }
   }

   private static void appendHexByte(StringBuffer s, byte b) {
      StringDecoder.decode("");
      // The mask in b >> 4 & 15 removes the sign-extended bits, so negative bytes still index 0 to
      // 15; for example, -1 gives index 15 for both digits.
      s.append(StringDecoder.decode("").charAt(b >> 4 & 15));
      s.append(StringDecoder.decode("").charAt(b & 15));
   }
}
