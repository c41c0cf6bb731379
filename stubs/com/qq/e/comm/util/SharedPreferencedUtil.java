// Stand-in for the Tencent GDT ad SDK's SharedPreferencedUtil (not in the first commit): called members only.
package com.qq.e.comm.util;

public class SharedPreferencedUtil {
    public SharedPreferencedUtil() {
    }
    public static Object getString(String string, Object object) {
        return null;
    }
    public static void putInt(String string, int value) {
    }
    public static void putString(String string, String string2) {
    }
}
