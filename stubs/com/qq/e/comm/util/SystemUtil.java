// Stand-in for the Tencent GDT ad SDK's SystemUtil (not in the first commit): called members only.
package com.qq.e.comm.util;

public class SystemUtil {
    public SystemUtil() {
    }
    public static String buildNewPathByProcessName(String string) {
        return null;
    }
}
