/*
 * Hybrid encryption. encryptHybrid draws 32 random bytes, uses the first half as key and the
 * second as IV for the AES_TRANSFORM cipher, and encrypts those 32 bytes with the public key under
 * RSA_TRANSFORM. The output is the wrapped block followed by the payload, and decryptHybrid
 * reverses these steps with the private key. The key arguments are Base64 strings of X.509
 * (public) or PKCS#8 (private) encodings, and the String helpers add Base64 and CHARSET conversion
 * around the byte methods.
 */
package com.eldedor.android.mediation.tracking;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import to.jp.df.download.StringDecoder;

class CryptoUtils {

    private static final String RSA_PADDING_TRANSFORM = StringDecoder.decode("");
    private static final String AES_TRANSFORM = StringDecoder.decode("");
    private static final String RSA_KEY_ALGORITHM = StringDecoder.decode("");
    private static final String RSA_TRANSFORM = StringDecoder.decode("");
    private static final String CHARSET = StringDecoder.decode("");

    /**
     * Base64 input, then hybrid decryption, then bytes decoded as CHARSET; it is the inverse of
     * encryptString.
     */
    public static String decryptString(String privateKey, String base64) throws Exception {
        byte[] cipher = base64Decode(base64);
        byte[] plain = CryptoUtils.decryptBytes(privateKey, cipher);

        return new String(plain, CHARSET);
    }

    public static String encryptString(String publicKey, String plain) throws Exception {
        // Output is Base64 with NO_WRAP, so the result is one line with no line breaks.
        byte[] encrypted = encryptBytes(publicKey, plain.getBytes(CHARSET));
        return base64Encode(encrypted);
    }

    /**
     * keyBytes must be a PKCS#8 encoding; other formats throw InvalidKeySpecException.
     */
    private static PrivateKey loadPrivateKey(String scheme, byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance(scheme);
        return kf.generatePrivate(spec);
    }

    /**
     * keyBytes must be an X.509 public key encoding; other formats throw InvalidKeySpecException.
     */
    private static PublicKey loadPublicKey(String scheme, byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance(scheme);

        return kf.generatePublic(spec);
    }

    private static SecretKey buildSecretKey(String scheme, byte[] keyBytes) {
        return new SecretKeySpec(keyBytes, scheme);
    }

    public static byte[] decryptBytes(String privateKey, byte[] cipher) throws Exception {
        byte[] privateKeyBytes = base64Decode(privateKey);
        return decryptHybrid(privateKeyBytes, cipher);
    }

    public static byte[] encryptBytes(String publicKey, byte[] plain) throws Exception {
        byte[] publicKeyBytes = base64Decode(publicKey);
        return encryptHybrid(publicKeyBytes, plain);
    }

    /**
     * The split assumes the wrapped block is exactly 128 bytes, so this only matches encryptHybrid
     * output when the public key yields 128-byte blocks.
     */
    public static byte[] decryptHybrid(byte[] privateKeyBytes, byte[] cipher) throws Exception {
        // the first 128 bytes hold the RSA-encrypted session key, the rest the AES payload
        byte[] keyBytes = Arrays.copyOfRange(cipher, 0, 128);
        // Input shorter than 128 bytes makes from exceed to here, and copyOfRange throws
        // IllegalArgumentException.
        byte[] encodedBytes = Arrays.copyOfRange(cipher, 128, cipher.length);
        PrivateKey key = loadPrivateKey(RSA_KEY_ALGORITHM, privateKeyBytes);
        byte[] sessionBytes = rsaDecrypt(RSA_TRANSFORM, key, keyBytes);
        // The unwrapped session bytes are halved: 32 bytes give a 16-byte key and a 16-byte IV,
        // the same split encryptHybrid made.
        byte[] md5Raw = Arrays.copyOfRange(sessionBytes, 0, sessionBytes.length / 2);
        byte[] ivRaw = Arrays.copyOfRange(sessionBytes, sessionBytes.length / 2, sessionBytes.length);
        return aesDecrypt(AES_TRANSFORM, md5Raw, ivRaw, encodedBytes);
    }

    public static byte[] encryptHybrid(byte[] publicKeyBytes, byte[] plain) throws Exception {
        // 32 bytes, later halved into a 16-byte key and a 16-byte IV.
        byte[] sessionKeyBytes = randomBytes(32);
        PublicKey key = loadPublicKey(RSA_KEY_ALGORITHM, publicKeyBytes);
        byte[] keyEncBytes = rsaEncrypt(RSA_TRANSFORM, key, sessionKeyBytes);
        byte[] md5Raw = Arrays.copyOfRange(sessionKeyBytes, 0, sessionKeyBytes.length / 2);
        byte[] ivRaw = Arrays.copyOfRange(sessionKeyBytes, sessionKeyBytes.length / 2, sessionKeyBytes.length);
        byte[] encodedBytes = aesEncrypt(AES_TRANSFORM, md5Raw, ivRaw, plain);

        // Example: a 128-byte wrapped block and a 48-byte payload give a 176-byte result, block
        // first.
        byte[] cipherBytes = new byte[keyEncBytes.length + encodedBytes.length];

        System.arraycopy(keyEncBytes, 0, cipherBytes, 0, keyEncBytes.length);
        System.arraycopy(encodedBytes, 0, cipherBytes, keyEncBytes.length, encodedBytes.length);
        return cipherBytes;
    }

    private static byte[] rsaEncrypt(String trans, PublicKey key, byte[] keyBytes) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(trans);
        cipher.init(Cipher.ENCRYPT_MODE, key);

        byte[] result = cipher.doFinal(keyBytes);
        return result;
    }

    private static byte[] aesEncrypt(String trans, byte[] md5, byte[] ivRaw, byte[] content) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        String scheme = getAlgorithm(trans);
        Cipher cipher = Cipher.getInstance(trans);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5, scheme), new IvParameterSpec(ivRaw));

        return cipher.doFinal(content);
    }

    private static byte[] rsaDecrypt(String trans, PrivateKey key, byte[] keyBytes) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(trans);
        cipher.init(Cipher.DECRYPT_MODE, key);

        byte[] result = cipher.doFinal(keyBytes);
        return result;
    }

    private static byte[] aesDecrypt(String trans, byte[] md5, byte[] ivRaw, byte[] content) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        String scheme = getAlgorithm(trans);
        Cipher cipher = Cipher.getInstance(trans);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5, scheme), new IvParameterSpec(ivRaw));
        return cipher.doFinal(content);
    }

    /**
     * Takes the algorithm part of a transformation for SecretKeySpec: "A/B/C" gives "A", and a
     * name with no slash is returned whole.
     */
    private static String getAlgorithm(String trans) {
        int index = trans.indexOf('/');
        if (index < 0) {
            return trans;
        }
        return trans.substring(0, index);
    }

    private static byte[] randomBytes(int length) {
        SecureRandom random = new SecureRandom();
        byte[] result = new byte[length];
        random.nextBytes(result);
        return result;
    }

    private static String base64Encode(byte[] data) {
        String result = Base64.encodeToString(data, Base64.NO_WRAP);
        return result;
    }

    /**
     * DEFAULT decoding accepts line breaks; malformed Base64 throws IllegalArgumentException.
     */
    private static byte[] base64Decode(String data) {
        byte[] result = Base64.decode(data, Base64.DEFAULT);
        return result;
    }
}
