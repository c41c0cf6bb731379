// Stand-in for the Pangle ad SDK's DeviceStatusProvider (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class DeviceStatusProvider {
    public DeviceStatusProvider() {
    }
    public static com.bytedance.sdk.openadsdk.utils.DeviceStatus2 getStatus(android.content.Context context) {
        return null;
    }
}
