// Stand-in for the Pangle ad SDK's DeviceStatus2 (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class DeviceStatus2 {
    public long level;
    public long status;
    public DeviceStatus2() {
    }
}
