// Stand-in for the Pangle ad SDK (com.bytedance)'s DeviceStatusProvider (not in the first commit): called members only.
// (generated)
package com.bytedance.sdk.openadsdk.utils;

public class DeviceStatusProvider {
    public DeviceStatusProvider() {
    }
    public static com.bytedance.sdk.openadsdk.utils.DeviceStatus2 getStatus(android.content.Context context) {
        return null;
    }
}
