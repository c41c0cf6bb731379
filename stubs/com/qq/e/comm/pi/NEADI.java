// Stand-in for the Tencent GDT ad SDK's NEADI (the native express ad delegate): here it only carries the app's
// listener to the views it creates.
package com.qq.e.comm.pi;

import com.qq.e.ads.nativ.NativeExpressAD;

public class NEADI {
    private final NativeExpressAD.NativeExpressADListener listener;

    public NEADI(NativeExpressAD.NativeExpressADListener listener) {
        this.listener = listener;
    }

    public NativeExpressAD.NativeExpressADListener getListener() {
        return listener;
    }
}
