/*
 * Wraps a byte payload in a framed, encrypted envelope and unwraps it again. encode writes two
 * fixed header bytes and the bytes 1 and 2, then the gzip-compressed payload encrypted with a
 * fixed key. decode checks those four bytes and reverses the steps. One encrypting and one
 * decrypting Cipher are built on first use and cached in static fields for later calls, and
 * failures reach callers as EnvelopeException.
 */
package com.qq.e.comm.net.rr;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build.VERSION_CODES;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.qq.e.comm.AdSdkUtils;

import to.jp.df.download.StringDecoder;

public final class CryptoEnvelope {
    private static final byte[] header = new byte[] { 91, -62 };
    private static Cipher encryptCipher = null;
    private static Cipher decryptCipher = null;
    /**
     * The transformation and the key are computed once, at class load.
     */
    private static String transformation = String.format(StringDecoder.decode(""),
            StringDecoder.decode(""));
    private static byte[] key =
            Base64.decode(
                StringDecoder.decode(""),
                Base64.DEFAULT);

    public static byte[] encode(byte[] data) throws CryptoEnvelope.EnvelopeException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.write(header);
            dos.writeByte(1);
            dos.writeByte(2);
            // Compression runs before encryption, and decode undoes the two steps in reverse
            // order.
            byte[] encrypt = encrypt(AdSdkUtils.gzipCompress(data));
            dos.write(encrypt);
            dos.close();
            return bos.toByteArray();
        } catch (Exception e) {
            throw new CryptoEnvelope.EnvelopeException(
                    StringDecoder.decode(""), e);
        }
    }

    @TargetApi(VERSION_CODES.GINGERBREAD)
    public static byte[] decode(byte[] data) throws CryptoEnvelope.EnvelopeException {
        // Input shorter than four bytes cannot hold the header, so this exception is thrown
        // directly with no cause.
        if (data == null || data.length < 4) {
            throw new CryptoEnvelope.EnvelopeException(
                StringDecoder.decode(""), null);
        }
        try {
            DataInputStream is = new DataInputStream(new ByteArrayInputStream(data));
            byte[] hdrBytes = new byte[4];
            is.read(hdrBytes);
            // This exception is thrown inside the try, so callers receive it as the cause of a
            // second EnvelopeException.
            if (header[0] != hdrBytes[0] || header[1] != hdrBytes[1] || 1 != hdrBytes[2] || 2 != hdrBytes[3]) {
                throw new CryptoEnvelope.EnvelopeException(StringDecoder.decode(""), null);
            }
            // Everything after the four header bytes is ciphertext; a 20-byte input passes bytes 4
            // to 19, which is 16 bytes, to decrypt.
            byte[] dataBytes = Arrays.copyOfRange(data, 4, data.length);
            return AdSdkUtils.gzipDecompress(decrypt(dataBytes));
        } catch (Exception e) {
            throw new CryptoEnvelope.EnvelopeException(StringDecoder.decode(""), e);
        }
    }

    /**
     * Mode 2 is Cipher.DECRYPT_MODE. The method is synchronized so that concurrent first calls
     * build one instance, and a failed build leaves the field null, so the next call tries again.
     */
    private static synchronized Cipher getDecryptCipher() throws CipherException {
        if (decryptCipher != null) {
            return decryptCipher;
        }
        try {
            Cipher c = Cipher.getInstance(transformation);
            c.init(2, new SecretKeySpec(key, StringDecoder.decode("")));
            decryptCipher = c;
        } catch (Exception e) {
            throw new CipherException(StringDecoder.decode(""), e);
        }
        return decryptCipher;
    }

    private static byte[] decrypt(byte[] data) throws CipherException {
        Cipher cipher = getDecryptCipher();
        try {
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CipherException(StringDecoder.decode(""), e);
        }
    }

    /**
     * Mode 1 is Cipher.ENCRYPT_MODE; the cipher is built and cached the same way as the decrypt
     * cipher.
     */
    @SuppressLint({"TrulyRandom"})
    private static synchronized Cipher getEncryptCipher() throws CipherException {
        if (encryptCipher != null) {
            return encryptCipher;
        }
        try {
            Cipher c = Cipher.getInstance(transformation);
            c.init(1, new SecretKeySpec(key, StringDecoder.decode("")));
            encryptCipher = c;
        } catch (Exception e) {
            throw new CipherException(StringDecoder.decode(""), e);
        }
        return encryptCipher;
    }

    private static byte[] encrypt(byte[] data) throws CipherException {
        Cipher cipher = getEncryptCipher();
        try {
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CipherException(StringDecoder.decode(""), e);
        }
    }

    /**
     * Package-private: encode and decode catch it and rewrap it as EnvelopeException.
     */
    static final class CipherException extends Exception {
        public CipherException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static final class EnvelopeException extends Exception {
        public EnvelopeException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
