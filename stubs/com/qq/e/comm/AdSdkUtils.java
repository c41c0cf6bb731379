// Stand-in for the Tencent GDT ad SDK's AdSdkUtils (not in the first commit): called members only.
package com.qq.e.comm;

public class AdSdkUtils {
    public AdSdkUtils() {
    }
    public static boolean checkRequiredComponents(android.content.Context context) {
        return false;
    }
    public static byte[] gzipCompress(byte[] bytes) {
        return null;
    }
    public static byte[] gzipDecompress(byte[] bytes) {
        return null;
    }
    public static Object toAdError(int value) {
        return null;
    }
}
