/*
 * Encrypts and decrypts byte arrays with an RSA key given as a Base64 string, cutting the input
 * into chunks no larger than one cipher block and joining the results. encryptUsing builds an
 * X.509 public key and decryptUsing a PKCS#8 private key through a KeyFactory. Each then asks its
 * block-size helper for a chunk length derived from the key modulus. encrypt and decryptToString
 * fill in the transformation (and the charset) from StringDecoder. Key and cipher setup errors
 * propagate to the caller, while errors in the chunk loop make the method return null.
 */
package com.kwad.sdk.core.crypto;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import com.kwad.sdk.core.log.AdLogger;

import to.jp.df.download.StringDecoder;

public class RsaCipher {

	/**
	 * Largest plaintext chunk for one doFinal call is the modulus size in bytes minus 11 bytes of
	 * padding overhead, e.g. a 2048-bit key gives 256 - 11 = 245; if the key spec cannot be read
	 * the size stays at 117, the value for a 1024-bit key.
	 */
	private static int getEncryptBlockSize(KeyFactory keyFactory, Key publicKey) {
		int encryptBlockSize = 117;
		try {
			RSAPublicKeySpec rsaPublicKeySpec = keyFactory.getKeySpec(publicKey, RSAPublicKeySpec.class);
			encryptBlockSize = rsaPublicKeySpec.getModulus().bitLength() / 8 - 11;
		} catch (Exception e) {
		}
		return encryptBlockSize;
	}
	
	public static byte[] encrypt(byte[] data, String publicKeyStr) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		return encryptUsing(data, publicKeyStr, StringDecoder.decode(""));
	}

	/**
	 * Each chunk goes through its own doFinal call, so a 300-byte input with a 245-byte block
	 * becomes chunks of 245 and 55 bytes and two modulus-sized ciphertext blocks. An empty array
	 * skips the loop and yields an empty result; a null array fails inside the try, is logged, and
	 * yields null.
	 */
	public static byte[] encryptUsing(byte[] data, String publicKeyStr, String cipherTransformationStr) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		final byte[] keyBytes = Base64Codec.getDecoder().decode(publicKeyStr);
		final X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
		final KeyFactory keyFactory =KeyFactory.getInstance(StringDecoder.decode(""));
		//获取公玥匙
		final PublicKey publicKey = keyFactory.generatePublic(spec);
		final Cipher cipher2 =   Cipher.getInstance(cipherTransformationStr);
		cipher2.init(Cipher.ENCRYPT_MODE, publicKey);

		int encryptBlockSize = getEncryptBlockSize(keyFactory, publicKey);

		byte[] encryptedData = null;
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			int inputLen = data.length;  
			int offSet = 0;  
			byte[] cache;  
			int i = 0;
			while (inputLen - offSet > 0) {  
				cache = cipher2.doFinal(data, offSet, inputLen - offSet >= encryptBlockSize ? encryptBlockSize : inputLen - offSet);
				out.write(cache, 0, cache.length);  
				i++;  
				// The offset is recomputed from the chunk count, so every chunk starts on a
				// whole-block boundary.
				offSet = i * encryptBlockSize;  
			}
			encryptedData = out.toByteArray();  
		} catch (Exception e) {
			AdLogger.printStackTrace(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					AdLogger.printStackTrace(e);
				}
			}
		}
		return encryptedData;
	}	

	/**
	 * A ciphertext chunk is exactly the modulus size in bytes, e.g. 256 for a 2048-bit key; the
	 * size falls back to 128 when the key spec cannot be read.
	 */
	private static int getDecryptBlockSize(KeyFactory keyFactory, Key privateKey) {
		int decryptBlockSize = 128;
		try {
			RSAPrivateKeySpec rsaPrivateKeySpec = keyFactory.getKeySpec(privateKey, RSAPrivateKeySpec.class);
			decryptBlockSize = rsaPrivateKeySpec.getModulus().bitLength() / 8;
		} catch (Exception e) {
		}
		return decryptBlockSize;
	}
	
	public static String decryptToString(byte[] data, String privateKeyStr) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		// If decryptUsing returned null, the String constructor throws, so a failed decryption
		// reaches the caller as an exception here.
		return new String(decryptUsing(data, privateKeyStr, StringDecoder.decode("")), StringDecoder.decode(""));
	}
	
	/**
	 * The data must be whole modulus-sized blocks joined end to end, as encryptUsing produces them
	 * with the matching public key; a trailing partial block is passed to doFinal as it is. Any
	 * failure in the loop is swallowed without logging and null is returned.
	 */
	public static byte[] decryptUsing(byte[] data, String privateKeyStr, String cipherTransformationStr) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		//Base64解码私钥字符串
		final byte[] keyBytes = Base64Codec.getDecoder().decode(privateKeyStr);
		// 构造PKCS8EncodedKeySpec对象  
		final PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
		final KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(""));
		//获取私玥匙
		final PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
		
		final Cipher cipher =  Cipher.getInstance(cipherTransformationStr);
		cipher.init(Cipher.DECRYPT_MODE, privateKey);

		int decryptBlockSize = getDecryptBlockSize(keyFactory, privateKey);

		byte[] decryptedData = null;
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			int inputLen = data.length;  
			int offSet = 0;  
			byte[] cache;  
			int i = 0;
			while (inputLen - offSet > 0) {
				cache = cipher.doFinal(data, offSet, inputLen - offSet >= decryptBlockSize ? decryptBlockSize : inputLen - offSet);
				out.write(cache, 0, cache.length);  
				i++;  
				offSet = i * decryptBlockSize;  
			}  
			decryptedData = out.toByteArray();  
		} catch (Exception e) {
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					AdLogger.printStackTrace(e);
				}
			}
		}
		return decryptedData;
	}
}
