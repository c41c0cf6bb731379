// Stand-in for the Tencent GDT ad SDK's NativeMediaADData: plain texts for the placement (an image ad, pattern 1);
// onExposured and onClicked report to the load listener.
package com.qq.e.ads.nativ;

import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeMediaADData {
    private final String posId;
    private final NativeMediaAD.NativeMediaADListener listener;
    private boolean exposed;

    NativeMediaADData(String posId, NativeMediaAD.NativeMediaADListener listener) {
        this.posId = posId;
        this.listener = listener;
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

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    public boolean isAPP() {
        return false;
    }

    public int getAdPatternType() {
        return 1;
    }

    public String getECPMLevel() {
        return "0";
    }

    public void onExposured(View view) {
        if (!exposed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public void onClicked(View view) {
        listener.onADClicked(this);
    }

    public void preLoadVideo() {
    }

    public void bindView(MediaView mediaView, boolean autoPlay) {
    }

    public void play() {
    }
}
