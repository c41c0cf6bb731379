// Stand-in for the UTDID SDK's common byte helper (obfuscated in the served utdid jar): an int as 4 bytes.
package com.ta.utdid2.common.util;

import com.ta.utdid2.util.ByteUtils;

public class BytesUtils {
    public static byte[] getBytes(int value) {
        return ByteUtils.getBytes(value);
    }
}
