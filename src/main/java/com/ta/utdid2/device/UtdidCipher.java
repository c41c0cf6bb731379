package com.ta.utdid2.device;

import java.util.Random;

import com.ta.utdid2.util.AesCipher;
import com.ta.utdid2.util.Base64Legacy;

import to.jp.df.download.StringDecoder;

/**
 * Encrypts and decrypts utdid values to hex text with AesCipher under one fixed key. The
 * constructor decodes a source string and Base64-encodes its bytes to form that key. encodeBytes
 * Base64-encodes raw bytes before encrypting, so decrypting its output yields Base64 text, not the
 * bytes.
 */
public class UtdidCipher {
    private String key;
    private static Random random = new Random();
    
    public UtdidCipher() {
        this.key = StringDecoder.decode("bxFsSQFlKVpTCQ8yVU5DB04jbFR1dRxWYzZrBSt9f1lPJXddUgEmC38+bRYmVlwAVTVWb2N3ADRBXU8jCFB/QlARcU1IaC0yCTV1Did0AF4BK2dgU2VdM0AdSzsjcAAEAwtEVmxZUDF+KH0YG1ZEVU0pYAxoWjwFRCFzCVQNRwJ8V35IdHc9ElUhaCsrU0UAYhREU1QAFlZbA2kHImMCWXoTfFN4fzcQdDVVFCAOcFRYF2J0c30SBVkHdQIxb1pUZl5ldUNzBgN6DV0YA1RBWUEodEFwSy4wQQZjDQJ9XH90BWBPSng8FEgefCBYb2N4Vi5ecHh4U1BdFHhSJHwFeQ==");
        // Flag 2 here differs from the 0 that UtdidDecoder uses on the same source string, so
        // loadUtdid tries both objects on one stored value.
        this.key = Base64Legacy.encodeToString(this.key.getBytes(), 2);
    }
    
    public String encodeBytes(byte[] data) {
        String encodeData = Base64Legacy.encodeToString(data, 2);
        return AesCipher.encryptToHex(this.key, encodeData);
    }
    
    public String encrypt(String str) {
        return AesCipher.encryptToHex(this.key, str);
    }
    
    public String decrypt(String str) {
        return AesCipher.decryptFromHex(this.key, str);
    }
}
