// Stand-in for the Pangle ad SDK's DeviceInfo (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class DeviceInfo {
    public DeviceInfo() {
    }
    public static Object collect(android.content.Context context) {
        return null;
    }
}
