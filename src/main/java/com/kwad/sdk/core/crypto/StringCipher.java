/*
 * Wraps RsaCipher for strings: encrypt turns text into Base64 ciphertext and decrypt reverses it.
 * Both return the input unchanged on any exception, so a caller cannot tell failure from success
 * by the result alone.
 */
package com.kwad.sdk.core.crypto;

import com.kwad.sdk.core.log.AdLogger;

import to.jp.df.download.StringDecoder;

/**
 * 字符串的RSA加密（结果Base64编码）与解密，失败时返回原字符串
 */
public class StringCipher {

	public static String encrypt(String text) {
		try {
			byte[] data = text.getBytes();
			byte[] result = RsaCipher.encrypt(data, StringDecoder.decode(""));
		return new String(Base64Codec.getEncoder().encode(result), StringDecoder.decode(""));
		} catch (Exception e) {
			AdLogger.printStackTrace(e);
		}
		return text;
	}

	public static String decrypt(String text) {
		try {
			byte[] data = text.getBytes();
			byte[] result = Base64Codec.getDecoder().decode(data);
			return RsaCipher.decryptToString(result, StringDecoder.decode(""));
		} catch (Exception e) {
		}
		return text;
	}
}
