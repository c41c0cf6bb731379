// Stand-in for the Tencent GDT ad SDK's SDKStatus (not in the first commit): called members only.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public SDKStatus() {
    }
    public static String getSDKVersion() {
        return null;
    }
}
