// Stand-in for the Kuaishou ad SDK's DeviceInfo (not in the first commit): called members only.
package com.kwad.sdk.core.info;

public class DeviceInfo {
    public DeviceInfo() {
    }
    public static com.kwad.sdk.core.info.DeviceInfo collect(boolean flag) {
        return null;
    }
}
