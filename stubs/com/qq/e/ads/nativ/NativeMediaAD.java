// Stand-in for the Tencent GDT ad SDK's NativeMediaAD: loadAD answers on the main thread with count plain native
// ads for the placement, or onNoAD when the placement is empty.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.GdtStandIn;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeMediaAD {
    private final String posId;
    private final NativeMediaADListener listener;

    public NativeMediaAD(Context context, String appId, String posId, NativeMediaADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        GdtStandIn.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "no ad for this placement"));
                return;
            }
            List<NativeMediaADData> list = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                list.add(new NativeMediaADData(posId, listener));
            }
            listener.onADLoaded(list);
        });
    }

    public interface NativeMediaADListener {
        void onADLoaded(List<NativeMediaADData> list);

        void onNoAD(AdError error);

        void onADStatusChanged(NativeMediaADData data);

        void onADError(NativeMediaADData data, AdError error);

        void onADVideoLoaded(NativeMediaADData data);

        void onADExposure(NativeMediaADData data);

        void onADClicked(NativeMediaADData data);
    }
}
