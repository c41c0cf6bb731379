// Stand-in for the Tencent GDT ad SDK's NativeUnifiedADData: plain texts for the placement; bindAdToView fires the
// exposure callback once the view is attached and the click callback when a click view is clicked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.GdtStandIn;

import java.util.List;

public class NativeUnifiedADData {
    private final String posId;
    private NativeADEventListener listener;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return "ad " + posId;
    }

    public String getDesc() {
        return "ad " + posId;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImgUrl() {
        return null;
    }

    public String getECPMLevel() {
        return "0";
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, View container, List<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> {
                    if (listener != null) listener.onADClicked();
                });
            }
        }
        GdtStandIn.onAttached(container, () -> {
            if (listener != null) listener.onADExposed();
        });
    }

    public void destroy() {
        listener = null;
    }
}
