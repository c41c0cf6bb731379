// Stand-in for the Tencent GDT ad SDK's HybridADListener (not in the first commit): called members only.
package com.qq.e.ads.hybrid;

public class HybridADListener {
    public HybridADListener() {
    }
    public void onError(Object object) {
    }
}
