// Stand-in for the Pangle ad SDK's SdkConfig2 (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.core;

public class SdkConfig2 {
    public SdkConfig2() {
    }
    public static Object getEncryptKey() {
        return null;
    }
    public static Object getSecretKey() {
        return null;
    }
}
