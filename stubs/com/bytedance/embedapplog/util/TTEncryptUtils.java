// Stand-in for the AppLog SDK's native TTEncryptUtils: no payload encryption here, the bytes are handed back as
// they are.
package com.bytedance.embedapplog.util;

import java.util.Arrays;

public class TTEncryptUtils {
    public static byte[] ffe(byte[] data, int length) {
        return data == null ? null : Arrays.copyOf(data, length);
    }

    public static byte[] fff(byte[] data, int length) {
        return data == null ? null : Arrays.copyOf(data, length);
    }
}
