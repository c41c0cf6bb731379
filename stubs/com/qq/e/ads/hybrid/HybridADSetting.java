// Stand-in for the Tencent GDT ad SDK's HybridADSetting (not in the first commit): called members only.
package com.qq.e.ads.hybrid;

public class HybridADSetting {
    public HybridADSetting() {
    }
}
