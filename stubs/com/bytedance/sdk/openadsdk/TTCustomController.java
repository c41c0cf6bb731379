// Stand-in for the Pangle ad SDK's TTCustomController (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk;

public class TTCustomController {
    public TTCustomController() {
    }
    public boolean alist() {
        return false;
    }
    public boolean isCanUseLocation() {
        return false;
    }
    public boolean isCanUsePhoneState() {
        return false;
    }
    public boolean isCanUseWifiState() {
        return false;
    }
    public boolean isCanUseWriteExternal() {
        return false;
    }
}
