// Stand-in for the Tencent GDT ad SDK's NativeExpressMediaListener: video callbacks of an express ad (none fire here).
package com.qq.e.ads.nativ;

public interface NativeExpressMediaListener {
    default void onVideoComplete(NativeExpressADView view) {
    }
}
