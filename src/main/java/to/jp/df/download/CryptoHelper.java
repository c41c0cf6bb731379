/*
 * Static helpers that encrypt data and derive key bytes. encryptAes gzips a string and encrypts it
 * with a symmetric key built straight from the given bytes. encryptRsa encrypts bytes with a
 * public key read from Base64 X.509 text. createCipher builds a symmetric cipher keyed by a digest
 * of a word, and randomDigest hashes a random UUID. Algorithm and transformation names come from
 * decoded constants. Encrypted results are Base64 text with flag 8, the URL-safe alphabet, and
 * line wrapping stays on because NO_WRAP is not set.
 */
package to.jp.df.download;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

class CryptoHelper {

    /**
     * The salt bytes are used as the key itself, so their length must suit the decoded algorithm
     * or init throws InvalidKeyException. The cipher is initialised before compression, so a bad
     * key fails before any compression work is done.
     */
    static String encryptAes(String word, byte[] salt) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skSpec = new SecretKeySpec(salt, StringDecoder.decode(""));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
        cipher.init(Cipher.ENCRYPT_MODE, skSpec);
        word.getBytes();
        GZIPOutputStream gos = null;
        ByteArrayOutputStream baos = null;
        byte[] content;
        try {
            byte[] bytes = word.getBytes(StringDecoder.decode(""));
            baos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(baos);
            gos.write(bytes);
            // finish() writes the gzip trailer into baos; without it, toByteArray would return an
            // incomplete gzip stream.
            gos.finish();
            baos.flush();
            content = baos.toByteArray();
        }  finally {
            try {
                if (baos != null) {
                    baos.close();
                }

                if (gos != null) {
                    gos.close();

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return Base64.encodeToString(cipher.doFinal(content), 8);
    }

    static String encryptRsa(byte[] content, String key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key text must be Base64 in the same URL-safe flag-8 form and hold an X.509
        // SubjectPublicKeyInfo encoding; otherwise an exception is thrown here or in
        // generatePublic.
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(Base64.decode(key, 8));
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(""));
        PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);

        final Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        return Base64.encodeToString(cipher.doFinal(content), 8);
    }

    /**
     * The key is the digest of the word, so the same word always yields the same key for a given
     * charset and decoded algorithm.
     */
    static Cipher createCipher(String word, int mode) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] keyBytes = digest(word);
        SecretKeySpec skSpec = new SecretKeySpec(keyBytes, StringDecoder.decode(""));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
        cipher.init(mode, skSpec);
        return cipher;
    }

    /**
     * A fresh random UUID string is hashed, so each call returns different bytes; the length is
     * fixed by the decoded digest algorithm.
     */
    static byte[] randomDigest() throws NoSuchAlgorithmException {
        String random = UUID.randomUUID().toString();
        MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
        digest.update(random.getBytes());
        return digest.digest();
    }

    private static byte[] digest(String value) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
        // getBytes() uses the platform default charset, so a non-ASCII value can hash differently
        // under another default.
        digest.update(value.getBytes());
        return digest.digest();
    }

}
